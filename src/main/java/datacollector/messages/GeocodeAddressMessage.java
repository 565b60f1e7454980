/*
 * Read-only protobuf-lite view of a geocoded address: name, country and code, administrative and
 * sub-administrative areas, locality and sub-locality, thoroughfare and sub-thoroughfare, postal
 * code, inland water and ocean. Two repeated string fields hold formatted address lines and areas
 * of interest. Each single string field pairs a has method with a getter and a Bytes getter.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface GeocodeAddressMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasName();

    String getName();

    ByteString getNameBytes();

    boolean hasCountry();

    String getCountry();

    ByteString getCountryBytes();

    boolean hasCountryCode();

    String getCountryCode();

    ByteString getCountryCodeBytes();

    boolean hasAdministrativeArea();

    String getAdministrativeArea();

    ByteString getAdministrativeAreaBytes();

    boolean hasSubAdministrativeArea();

    String getSubAdministrativeArea();

    ByteString getSubAdministrativeAreaBytes();

    boolean hasLocality();

    String getLocality();

    ByteString getLocalityBytes();

    boolean hasSubLocality();

    String getSubLocality();

    ByteString getSubLocalityBytes();

    boolean hasThoroughfare();

    String getThoroughfare();

    ByteString getThoroughfareBytes();

    boolean hasSubThoroughfare();

    String getSubThoroughfare();

    ByteString getSubThoroughfareBytes();

    boolean hasPostalCode();

    String getPostalCode();

    ByteString getPostalCodeBytes();

    /**
     * Repeated string field with no has method: lines are read by an index below
     * getFormattedAddressLinesCount(), either as decoded strings or as raw bytes, and an absent
     * list is empty.
     */
    List<String> getFormattedAddressLinesList();

    int getFormattedAddressLinesCount();

    String getFormattedAddressLines(int index);

    ByteString getFormattedAddressLinesBytes(int index);

    boolean hasInlandWater();

    String getInlandWater();

    ByteString getInlandWaterBytes();

    boolean hasOcean();

    String getOcean();

    ByteString getOceanBytes();

    /**
     * Same indexed access as the address lines: read the count first, then fetch each entry by
     * index as a String or a ByteString.
     */
    List<String> getAreasOfInterestList();

    int getAreasOfInterestCount();

    String getAreasOfInterest(int index);

    ByteString getAreasOfInterestBytes(int index);

    @Override
    boolean isInitialized();
}
