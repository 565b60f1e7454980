/*
 * Read-only protobuf-lite view of a client session record: schema version, timestamp,
 * installation, listener and player IDs, ad-tracking limit flag and client version, plus a
 * self-declared string.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientSessionMessage extends MessageLiteOrBuilder {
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
     * An unset self-declared field reads as its default, so hasSelfDeclared is the only way to
     * tell it apart from a set value equal to that default.
     */
    String getSelfDeclared();

    ByteString getSelfDeclaredBytes();

    boolean hasSelfDeclared();

    @Override
    boolean isInitialized();
}
