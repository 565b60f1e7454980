/*
 * Read-only protobuf-lite view of an audio route with a name, a type and a voice-call flag;
 * callers check each has method to tell an unset field from its default value.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AudioRouteMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasName();

    String getName();

    ByteString getNameBytes();

    boolean hasType();

    String getType();

    ByteString getTypeBytes();

    boolean hasVoiceCallIO();

    boolean getVoiceCallIO();

    @Override
    boolean isInitialized();
}
