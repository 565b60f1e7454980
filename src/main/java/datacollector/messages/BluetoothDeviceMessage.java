/*
 * Read-only protobuf-lite view of one Bluetooth device: address, name, device class, profile and a
 * connected flag. Each string field has a Bytes variant that returns its raw encoded form, and
 * each has method tells whether its field was set.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BluetoothDeviceMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasAddress();

    String getAddress();

    ByteString getAddressBytes();

    boolean hasName();

    String getName();

    ByteString getNameBytes();

    boolean hasBluetoothClass();

    String getBluetoothClass();

    ByteString getBluetoothClassBytes();

    boolean hasConnected();

    boolean getConnected();

    boolean hasProfile();

    String getProfile();

    ByteString getProfileBytes();

    @Override
    boolean isInitialized();
}
