/*
 * Read-only protobuf-lite view of a sensor batch keyed by shared header fields: the first entry's
 * epoch and two repeated sensor data lists, gyro and acc, each read by an index below its count.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.obleno.datacollector.internal.proto.messages.Dynamic;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface SensorBatchMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasHeaderFields();

    Common.HeaderFields getHeaderFields();

    boolean hasFirstEntryEpoch();

    long getFirstEntryEpoch();

    List<Dynamic.SensorData> getGyroList();

    Dynamic.SensorData getGyro(int index);

    int getGyroCount();

    List<Dynamic.SensorData> getAccList();

    Dynamic.SensorData getAcc(int index);

    int getAccCount();

    @Override
    boolean isInitialized();
}
