/*
 * Read-only protobuf-lite view of a batch of sensor samples carried with client identity fields:
 * schema version, timestamp, installation, listener and player IDs, ad-tracking limit and client
 * version. It adds the epoch of the first entry and two repeated sensor data lists, one named gyro
 * and one named acc, each read by an index below its count.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Dynamic;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface SensorBatchInfoMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    int getSchemaVersion();

    boolean hasSchemaVersion();

    long getTimestamp();

    boolean hasTimestamp();

    String getInstallationID();

    ByteString getInstallationIDBytes();

    boolean hasInstallationID();

    String getListenerID();

    ByteString getListenerIDBytes();

    boolean hasListenerID();

    String getPlayerID();

    ByteString getPlayerIDBytes();

    boolean hasPlayerID();

    boolean getLimitAdTracking();

    boolean hasLimitAdTracking();

    String getClientVersion();

    ByteString getClientVersionBytes();

    boolean hasClientVersion();

    /**
     * Pair with hasFirstEntryEpoch, since an unset epoch reads as its default value.
     */
    long getFirstEntryEpoch();

    boolean hasFirstEntryEpoch();

    List<Dynamic.SensorData> getGyroList();

    Dynamic.SensorData getGyro(int index);

    int getGyroCount();

    List<Dynamic.SensorData> getAccList();

    Dynamic.SensorData getAcc(int index);

    int getAccCount();

    @Override
    boolean isInitialized();
}
