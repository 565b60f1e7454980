/*
 * Read-only protobuf-lite view of an ad playback record: an epoch, an ad duration and an ad ID,
 * each paired with a has method that reports whether it was set.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AdPlaybackMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasEpoch();

    long getEpoch();

    boolean hasAdDuration();

    long getAdDuration();

    boolean hasAdID();

    String getAdID();

    ByteString getAdIDBytes();

    @Override
    boolean isInitialized();
}
