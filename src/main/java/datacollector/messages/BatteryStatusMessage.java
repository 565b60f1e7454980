/*
 * Read-only protobuf-lite view of battery state: a charging flag, a status string and a level as a
 * double, each with a has method that reports presence.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BatteryStatusMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasCharging();

    boolean getCharging();

    boolean hasStatus();

    String getStatus();

    ByteString getStatusBytes();

    boolean hasLevel();

    double getLevel();

    @Override
    boolean isInitialized();
}
