/*
 * Read-only protobuf-lite view of a device status snapshot built around header fields: a repeated
 * list of activity data plus optional mic status, UI mode, battery, permissions, output, audio
 * session, brightness, Wi-Fi, ad info, Bluetooth and watch data. Each optional field pairs a has
 * method with its getter.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Common;
import com.obleno.datacollector.internal.proto.messages.Polling;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface DeviceStatusMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasHeaderFields();

    Common.HeaderFields getHeaderFields();

    /**
     * Repeated with no has method; an absent list reads as empty and getActivityDataCount()
     * returns zero.
     */
    List<Polling.ActivityData> getActivityDataList();

    Polling.ActivityData getActivityData(int index);

    int getActivityDataCount();

    boolean hasMicStatus();

    int getMicStatus();

    boolean hasUiMode();

    int getUiMode();

    boolean hasBattery();

    Common.Battery getBattery();

    boolean hasPermissions();

    String getPermissions();

    ByteString getPermissionsBytes();

    boolean hasOutput();

    Common.Output getOutput();

    boolean hasAudioSession();

    Polling.AudioSession getAudioSession();

    boolean hasBrightness();

    double getBrightness();

    boolean hasWifi();

    Common.Wifi getWifi();

    boolean hasAdInfos();

    Polling.AdInfo getAdInfos();

    boolean hasBluetooth();

    Common.Bluetooth getBluetooth();

    boolean hasWatchData();

    Polling.WatchData getWatchData();

    @Override
    boolean isInitialized();
}
