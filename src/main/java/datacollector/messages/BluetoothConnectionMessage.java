/*
 * Read-only protobuf-lite view of a Bluetooth connection: a connected flag, a device name and a
 * state string, plus a repeated list of device entries.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface BluetoothConnectionMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasConnected();

    boolean getConnected();

    boolean hasDeviceName();

    String getDeviceName();

    ByteString getDeviceNameBytes();

    boolean hasState();

    String getState();

    ByteString getStateBytes();

    /**
     * Repeated field with no has method; getDevices(index) reads from this list, so the index must
     * lie below getDevicesCount().
     */
    List<Common.BluetoothDevice> getDevicesList();

    Common.BluetoothDevice getDevices(int index);

    int getDevicesCount();

    @Override
    boolean isInitialized();
}
