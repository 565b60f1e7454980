/*
 * Read-only protobuf-lite view of one location fix: altitude, longitude, latitude, epoch,
 * provider, horizontal and vertical accuracy and speed, plus a repeated list of placemark geocode
 * entries.
 */
package datacollector.messages;

import com.obleno.datacollector.internal.proto.messages.Tracking;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface LocationFixMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasAlt();

    double getAlt();

    boolean hasLong();

    double getLong();

    boolean hasLat();

    double getLat();

    boolean hasEpoch();

    long getEpoch();

    boolean hasProvider();

    String getProvider();

    ByteString getProviderBytes();

    /**
     * Numeric fields read as their default when unset, so hasHAccuracy, hasVAccuracy and hasSpeed
     * are needed to tell a missing value from a real one equal to that default.
     */
    boolean hasHAccuracy();

    double getHAccuracy();

    boolean hasVAccuracy();

    double getVAccuracy();

    boolean hasSpeed();

    double getSpeed();

    List<Tracking.PlacemarksGeocode> getPlacemarksGeocodeList();

    Tracking.PlacemarksGeocode getPlacemarksGeocode(int index);

    int getPlacemarksGeocodeCount();

    @Override
    boolean isInitialized();
}
