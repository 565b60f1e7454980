/*
 * Read-only protobuf-lite view of a current route and an available route; both use the same route
 * message type, and each has its own presence check.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Polling;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface RouteStatusMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasCurrentRoute();

    Polling.CurrentRoute getCurrentRoute();

    boolean hasAvailableRoute();

    Polling.CurrentRoute getAvailableRoute();

    @Override
    boolean isInitialized();
}
