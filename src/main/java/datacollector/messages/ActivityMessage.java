/*
 * Read-only protobuf-lite view of one activity record with an epoch, an activity string, a
 * confidence and a transition type; each has method tells whether its field is set before the
 * getter's value is trusted.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ActivityMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasEpoch();

    long getEpoch();

    boolean hasActivities();

    String getActivities();

    ByteString getActivitiesBytes();

    boolean hasConfidence();

    int getConfidence();

    boolean hasTransitionType();

    String getTransitionType();

    ByteString getTransitionTypeBytes();

    @Override
    boolean isInitialized();
}
