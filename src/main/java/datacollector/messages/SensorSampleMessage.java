package datacollector.messages;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * A single sensor sample with its x, y and z values.
 */
public interface SensorSampleMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasB();

    boolean getB();

    boolean hasT();

    long getT();

    boolean hasA();

    int getA();

    boolean hasX();

    double getX();

    boolean hasY();

    double getY();

    boolean hasZ();

    double getZ();

    @Override
    boolean isInitialized();
}
