/*
 * Read-only protobuf-lite view carrying the same client identity fields as the GPS and session
 * messages, with a privacy regulations message as its payload.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientPrivacyMessage extends MessageLiteOrBuilder {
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
     * Presence must come from hasPrivacyRegulations, because getPrivacyRegulations returns a
     * default instance, not null, when the field is unset.
     */
    boolean hasPrivacyRegulations();

    Common.PrivacyRegulations getPrivacyRegulations();

    @Override
    boolean isInitialized();
}
