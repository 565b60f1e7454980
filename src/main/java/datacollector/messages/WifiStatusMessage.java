/*
 * Read-only protobuf-lite view of Wi-Fi state: a connected flag, an SSID and a state string, the
 * strings also available as raw bytes.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface WifiStatusMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasConnected();

    boolean getConnected();

    boolean hasSsid();

    String getSsid();

    ByteString getSsidBytes();

    boolean hasState();

    String getState();

    ByteString getStateBytes();

    @Override
    boolean isInitialized();
}
