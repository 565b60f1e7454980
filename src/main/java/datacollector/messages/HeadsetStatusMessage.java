/*
 * Read-only protobuf-lite view of headset state: a jack-plugged flag and a level as a double, each
 * with a presence check.
 */
package datacollector.messages;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface HeadsetStatusMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasJackPlugged();

    boolean getJackPlugged();

    boolean hasLevel();

    double getLevel();

    @Override
    boolean isInitialized();
}
