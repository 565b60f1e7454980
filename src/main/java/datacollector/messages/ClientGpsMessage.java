/*
 * Read-only protobuf-lite view of a GPS report carried with client identity fields: schema
 * version, timestamp, installation, listener and player IDs, an ad-tracking limit flag and a
 * client version.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Tracking;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientGpsMessage extends MessageLiteOrBuilder {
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
     * Check hasGps before reading getGps, because an unset message field returns a default
     * instance rather than null.
     */
    boolean hasGps();

    Tracking.Gps getGps();

    @Override
    boolean isInitialized();
}
