/*
 * Maps each bracketed ad-tracking macro token to a runtime value. Each constant holds its token
 * text in rawValue, and contextGeneratedValue switches on the constant to pick a value. The value
 * comes first from the matching field of an optional MacroContext. When that is null, some cases
 * fall back to SDK-wide state: the AdSdk integrator context, the application context, OmidInfo, or
 * the companion's user-agent lookups. Other cases fall back to a fixed default. Constants whose
 * case has no body always yield null.
 */
package com.obleno.core.macro;

import android.content.Context;

import com.ad.core.adFetcher.model.Ad;
import com.ad.core.macro.MacroContext;
import com.ad.core.macro.ServerSide;
import com.ad.core.macro.VASTVersion;
import com.obleno.common.AdPlayer;
import com.obleno.common.Utils;

import ads.integrator.AdSdk;
import ads.integrator.IntegratorContext;

import omid.OmidInfo;

import macros.MacroPlaceholderCompanion;

import java.util.Date;

public enum MacroPlaceholder {
    TIMESTAMP("[TIMESTAMP]"),
    CACHE_BUSTING("[CACHEBUSTING]"),
    CONTENT_PLAYHEAD("[CONTENTPLAYHEAD]"),
    MEDIA_PLAYHEAD("[MEDIAPLAYHEAD]"),
    BREAK_POSITION("[BREAKPOSITION]"),
    BLOCKED_AD_CATEGORIES("[BLOCKEDADCATEGORIES]"),
    AD_CATEGORIES("[ADCATEGORIES]"),
    AD_COUNT("[ADCOUNT]"),
    TRANSACTION_ID("[TRANSACTIONID]"),
    PLACEMENT_TYPE("[PLACEMENTTYPE]"),
    AD_TYPE("[ADTYPE]"),
    UNIVERSAL_AD_ID("[UNIVERSALADID]"),
    BREAKMAXDURATION("[BREAKMAXDURATION]"),
    BREAKMINDURATION("[BREAKMINDURATION]"),
    BREAKMAXADS("[BREAKMAXADS]"),
    BREAKMINADLENGTH("[BREAKMINADLENGTH]"),
    BREAKMAXADLENGTH("[BREAKMAXADLENGTH]"),
    IFA("[IFA]"),
    IFA_TYPE("[IFATYPE]"),
    CLIENT_UA("[CLIENTUA]"),
    SERVER_UA("[SERVERUA]"),
    DEVICE_UA("[DEVICEUA]"),
    SERVER_SIDE("[SERVERSIDE]"),
    DEVICE_IP("[DEVICEIP]"),
    LAT_LONG("[LATLONG]"),
    DOMAIN("[DOMAIN]"),
    PAGE_URL("[PAGEURL]"),
    APP_BUNDLE("[APPBUNDLE]"),
    STORE_ID("[STOREID]"),
    VAST_VERSIONS("[VASTVERSIONS]"),
    API_FRAMEWORKS("[APIFRAMEWORKS]"),
    EXTENSIONS("[EXTENSIONS]"),
    VERIFICATION_VENDORS("[VERIFICATIONVENDORS]"),
    OMID_PARTNER("[OMIDPARTNER]"),
    MEDIA_MIME("[MEDIAMIME]"),
    PLAYER_CAPABILITIES("[PLAYERCAPABILITIES]"),
    CLICK_TYPE("[CLICKTYPE]"),
    PLAYER_STATE("[PLAYERSTATE]"),
    INVENTORY_STATE("[INVENTORYSTATE]"),
    PLAYER_SIZE("[PLAYERSIZE]"),
    AD_PLAYHEAD("[ADPLAYHEAD]"),
    ASSET_URI("[ASSETURI]"),
    CONTENT_ID("[CONTENTID]"),
    CONTENT_URI("[CONTENTURI]"),
    POD_SEQUENCE("[PODSEQUENCE]"),
    AD_SERVING_ID("[ADSERVINGID]"),
    CLICK_POS("[CLICKPOS]"),
    ERROR_CODE("[ERRORCODE]"),
    REASON("[REASON]"),
    LIMIT_AD_TRACKING("[LIMITADTRACKING]"),
    REGULATIONS("[REGULATIONS]"),
    GDPR_CONSENT("[GDPRCONSENT]");


    /**
     * Shared static helper whose user-agent lookups back the CLIENT_UA and DEVICE_UA cases when
     * the context gives no value.
     */
    public static final MacroPlaceholderCompanion Companion = new MacroPlaceholderCompanion(null);
    /**
     * Bracketed token text for this constant, for example "[CACHEBUSTING]" for CACHE_BUSTING.
     */
    public final String rawValue;

    MacroPlaceholder(String str) {
        this.rawValue = str;
    }

    /**
     * Accepts a null macroContext because every context read is guarded. The result's type varies
     * by constant (Date, String, enum or whatever the context getter returns), and it is null when
     * neither the context nor a fallback supplies a value.
     */
    public final Object contextGeneratedValue(MacroContext macroContext) {
        AdPlayer contentPlayer;
        // ad tracking counts as limited unless the context says otherwise
        Boolean limitAdTracking = macroContext != null ? macroContext.getLimitAdTracking() : null;
        // Computed once before the switch because both the IFA and LIMIT_AD_TRACKING cases read
        // it.
        boolean booleanValue = limitAdTracking != null ? limitAdTracking : true;
        // Starting at null is what makes constants with an empty case, and context-only cases with
        // no fallback, return null.
        Object macroDefaultValue = null;
        switch (this) {
            case TIMESTAMP:
                macroDefaultValue = macroContext != null ? macroContext.getTimestamp() : null;
                if (macroDefaultValue == null) {
                    // A new Date is built on each call that lacks a context timestamp, so two such
                    // calls can return different times.
                    macroDefaultValue = new Date();
                }
                break;
            case CACHE_BUSTING:
                macroDefaultValue = macroContext != null ? macroContext.getCacheBusting() : null;
                if (macroDefaultValue == null) {
                    // Utils.random8Digits() is called again on every call that lacks a context
                    // value, so results are not reused between calls.
                    macroDefaultValue = Utils.INSTANCE.random8Digits();
                }
                break;
            case CONTENT_PLAYHEAD:
                macroDefaultValue = macroContext != null ? macroContext.getContentPlayHead() : null;
                break;
            case MEDIA_PLAYHEAD:
                macroDefaultValue = macroContext != null ? macroContext.getMediaPlayHead() : null;
                break;
            case BREAK_POSITION:
                macroDefaultValue = (macroContext != null ? macroContext.getBreakPosition() : null);
                if (macroDefaultValue == null) {
                    // Falls back to the global integrator context. The result stays null when
                    // there is no integrator context or it has no break position.
                    IntegratorContext integratorContext = AdSdk.INSTANCE.getIntegratorContext();
                    macroDefaultValue = integratorContext != null ? integratorContext.getBreakPosition() : null;
                }
                break;
            case BLOCKED_AD_CATEGORIES:
                macroDefaultValue = macroContext != null ? macroContext.getBlockedAdCategories() : null;
                // missing values become an empty string rather than null
                if (macroDefaultValue == null) {
                    macroDefaultValue = "";
                }
                break;
            case AD_CATEGORIES:
                break;
            case AD_COUNT:
                macroDefaultValue = macroContext != null ? macroContext.getAdCount() : null;
                break;
            case TRANSACTION_ID:
                macroDefaultValue = macroContext != null ? macroContext.getTransactionId() : null;
                break;
            case PLACEMENT_TYPE:
                break;
            case AD_TYPE:
                macroDefaultValue = macroContext != null ? macroContext.getAdType() : null;
                if (macroDefaultValue == null) {
                    IntegratorContext integratorContext2 = AdSdk.INSTANCE.getIntegratorContext();
                    if (integratorContext2 != null) {
                        macroDefaultValue = integratorContext2.getAdType();
                    }
                    // AUDIO is used both when there is no integrator context and when the
                    // integrator context has no ad type.
                    macroDefaultValue = (macroDefaultValue == null) ? Ad.AdType.AUDIO : macroDefaultValue;
                }
                break;
            case UNIVERSAL_AD_ID:
                break;
            case BREAKMAXDURATION:
                break;
            case BREAKMINDURATION:
                break;
            case BREAKMAXADS:
                break;
            case BREAKMINADLENGTH:
                break;
            case BREAKMAXADLENGTH:
                break;
            case IFA:
                // "-2" while tracking is limited, "-1" when no id is known
                if (booleanValue) {
                    // Trace: a null context gives booleanValue true, so "-2" is returned without
                    // reading any id. A context with limitAdTracking false and ifa null gives
                    // "-1".
                    macroDefaultValue = "-2";
                } else {
                    macroDefaultValue = macroContext != null ? macroContext.getIfa() : null;
                    if (macroDefaultValue == null) {
                        macroDefaultValue = "-1";
                    }
                }
                break;
            case IFA_TYPE:
                macroDefaultValue = macroContext != null ? macroContext.getIfaType() : null;
                if (macroDefaultValue == null) {
                    // Default type string when the context leaves it unset.
                    macroDefaultValue = "aaid";
                }
                break;
            case CLIENT_UA:
                macroDefaultValue = macroContext != null ? macroContext.getClientUA() : null;
                if (macroDefaultValue == null) {
                    MacroPlaceholderCompanion companion = MacroPlaceholder.Companion;
                    // When the context has no client UA, the companion builds one from the
                    // integrator's content player. It is given null when no integrator context
                    // exists.
                    IntegratorContext integratorContext3 = AdSdk.INSTANCE.getIntegratorContext();
                    if (integratorContext3 != null) {
                        contentPlayer = integratorContext3.getContentPlayer();
                    } else {
                        contentPlayer = null;
                    }
                    macroDefaultValue = companion.getClientUA$obleno_core_release(contentPlayer);
                }
                break;
            case SERVER_UA:
                break;
            case DEVICE_UA:
                macroDefaultValue = macroContext != null ? macroContext.getDeviceUA() : null;
                if (macroDefaultValue == null) {
                    // Device UA fallback comes from the companion and takes no player argument.
                    macroDefaultValue = Companion.getDeviceUA$obleno_core_release();
                }
                break;
            case SERVER_SIDE:
                macroDefaultValue = macroContext != null ? macroContext.getServerSide() : null;
                if (macroDefaultValue == null) {
                    // With no context value, the ad is reported as served client-side with no
                    // server intermediary.
                    macroDefaultValue = ServerSide.CLIENT_WITHOUT_SERVER_INTERMEDIARY;
                }
                break;
            case DEVICE_IP:
                break;
            case LAT_LONG:
                break;
            case DOMAIN:
                break;
            case PAGE_URL:
                break;
            case APP_BUNDLE:
                macroDefaultValue = macroContext != null ? macroContext.getAppBundle() : null;
                if (macroDefaultValue == null) {
                    Context applicationContext = AdSdk.INSTANCE.getApplicationContext();
                    if (applicationContext != null) {
                        // Uses the app's package name. The value stays null if the SDK has no
                        // application context.
                        macroDefaultValue = applicationContext.getPackageName();
                    }
                }
                break;
            case STORE_ID:
                macroDefaultValue = macroContext != null ? macroContext.getStoreId() : null;
                if (macroDefaultValue == null) {
                    Context applicationContext2 = AdSdk.INSTANCE.getApplicationContext();
                    if (applicationContext2 != null) {
                        // Uses the same package-name fallback as APP_BUNDLE, so both macros give
                        // the same string when the context sets neither.
                        macroDefaultValue = applicationContext2.getPackageName();
                    }
                }
                break;
            case VAST_VERSIONS:
                macroDefaultValue = macroContext != null ? macroContext.getVastVersions() : null;
                if (macroDefaultValue == null) {
                    // Defaults to the set of VAST versions that VASTVersion reports as supported.
                    macroDefaultValue = VASTVersion.Companion.supported();
                }
                break;
            case API_FRAMEWORKS:
                // Ignores the context entirely and reads the value from OmidInfo, as OMID_PARTNER
                // does below.
                macroDefaultValue = OmidInfo.INSTANCE.getApiFrameworks();
                break;
            case EXTENSIONS:
                break;
            case VERIFICATION_VENDORS:
                break;
            case OMID_PARTNER:
                macroDefaultValue = OmidInfo.INSTANCE.getOmidPartner();
                break;
            case MEDIA_MIME:
                break;
            case PLAYER_CAPABILITIES:
                macroDefaultValue = macroContext != null ? macroContext.getPlayerCapabilities() : null;
                if (macroDefaultValue == null) {
                    // Same empty-string default as blocked categories, so the token expands to
                    // nothing instead of null.
                    macroDefaultValue = "";
                }
                break;
            case CLICK_TYPE:
                break;
            case PLAYER_STATE:
                macroDefaultValue = macroContext != null ? macroContext.getPlayerState() : null;
                if (macroDefaultValue == null) {
                    macroDefaultValue = "";
                }
                break;
            case INVENTORY_STATE:
                break;
            case PLAYER_SIZE:
                break;
            case AD_PLAYHEAD:
                macroDefaultValue = macroContext != null ? macroContext.getAdPlayHead() : null;
                break;
            case ASSET_URI:
                macroDefaultValue = macroContext != null ? macroContext.getAssetUri() : null;
                break;
            case CONTENT_ID:
                break;
            case CONTENT_URI:
                break;
            case POD_SEQUENCE:
                break;
            case AD_SERVING_ID:
                macroDefaultValue = macroContext != null ? macroContext.getAdServingId() : null;
                break;
            case CLICK_POS:
                break;
            case ERROR_CODE:
                macroDefaultValue = macroContext != null ? macroContext.getErrorCode() : null;
                break;
            case REASON:
                break;
            case LIMIT_AD_TRACKING:
                // Gives "1" whenever tracking counts as limited, which includes a null context. It
                // gives "0" only when the context explicitly returns false.
                macroDefaultValue = booleanValue ? "1" : "0";
                break;
            case REGULATIONS:
                break;
            case GDPR_CONSENT:
                break;
            default:
                break;
        }
        // May be null for any case that has no fallback or an empty body.
        return macroDefaultValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
