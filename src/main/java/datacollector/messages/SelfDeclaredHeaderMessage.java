/*
 * Read-only protobuf-lite view that pairs shared header fields with one self-declared string, the
 * latter readable as a decoded string or as raw bytes.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface SelfDeclaredHeaderMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasHeaderFields();

    Common.HeaderFields getHeaderFields();

    boolean hasSelfDeclared();

    String getSelfDeclared();

    ByteString getSelfDeclaredBytes();

    @Override
    boolean isInitialized();
}
