/*
 * Read-only protobuf-lite view of two repeated lists of audio devices, inputs and outputs; neither
 * list has a presence check, so an unset list reads as empty with a count of zero.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Polling;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface AudioDevicesMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    List<Polling.AudioDevice> getInputsList();

    Polling.AudioDevice getInputs(int index);

    int getInputsCount();

    List<Polling.AudioDevice> getOutputsList();

    Polling.AudioDevice getOutputs(int index);

    int getOutputsCount();

    @Override
    boolean isInitialized();
}
