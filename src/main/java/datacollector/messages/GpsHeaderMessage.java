/*
 * Read-only protobuf-lite view pairing shared header fields with one GPS message; both are message
 * fields, so their getters return default instances when unset and presence comes from
 * hasHeaderFields and hasGps.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.obleno.datacollector.internal.proto.messages.Tracking;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface GpsHeaderMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasHeaderFields();

    Common.HeaderFields getHeaderFields();

    boolean hasGps();

    Tracking.Gps getGps();

    @Override
    boolean isInitialized();
}
