/*
 * Read-only protobuf-lite view of consent values: GDPR, GPP and CCPA consent as strings with
 * raw-byte variants, and GPC as a boolean.
 */
package datacollector.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ConsentMessage extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean hasGDPRConsentValue();

    String getGDPRConsentValue();

    ByteString getGDPRConsentValueBytes();

    boolean hasGPPConsentValue();

    String getGPPConsentValue();

    ByteString getGPPConsentValueBytes();

    boolean hasCCPAConsentValue();

    String getCCPAConsentValue();

    ByteString getCCPAConsentValueBytes();

    /**
     * getGPCConsentValue returns false both when the field is unset and when it is set to false;
     * hasGPCConsentValue separates the two cases.
     */
    boolean hasGPCConsentValue();

    boolean getGPCConsentValue();

    @Override
    boolean isInitialized();
}
