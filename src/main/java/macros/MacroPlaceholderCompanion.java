/*
 * Fills the macros in ad urls and supplies the two user agents that macros can fall back to.
 * replaceMacros walks every MacroPlaceholder, asks the MacroContext for its value, turns the value
 * into text with format and percent-encodes it before substituting it.
 */
package macros;

import com.ad.core.adFetcher.model.Ad;
import com.ad.core.macro.BreakPosition;
import com.ad.core.macro.MacroContext;
import com.ad.core.macro.ServerSide;
import com.ad.core.macro.VASTVersion;
import com.obleno.common.AdPlayer;
import com.obleno.common.macro.PlayerCapabilities;
import com.obleno.common.macro.PlayerState;
import com.obleno.core.macro.MacroPlaceholder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.integrator.AdPlayerProxy;
import kotlinx.coroutines.Dispatchers;

/**
 * MacroPlaceholder's companion: the user agents it falls back to, and the filling of a URL's macros
 * (e.g. a VAST ad tag) from a MacroContext.
 */
public final class MacroPlaceholderCompanion {

    public MacroPlaceholderCompanion(Object marker) {
    }

    /** The client's user agent, "player/version app/version", of the content player if there is one. */
    public String getClientUA$obleno_core_release(AdPlayer contentPlayer) {
        // Wraps the content player in a new AdPlayerProxy on each call, only to read its client
        // user agent.
        return new AdPlayerProxy(contentPlayer, null, Dispatchers.getUnconfined()).getClientUA();
    }

    /** The device's own HTTP user agent. */
    public String getDeviceUA$obleno_core_release() {
        // Null when the http.agent system property is not set.
        return System.getProperty("http.agent");
    }

    /**
     * The url with each known macro that has a value replaced by it, percent-encoded; macros without
     * a value and unknown ones are left as they are.
     */
    public String replaceMacros(String url, MacroContext macroContext) {
        String result = url;
        for (MacroPlaceholder macro : MacroPlaceholder.values()) {
            // A value is computed only for a macro that the url actually contains.
            if (!result.contains(macro.rawValue)) continue;
            Object value = macro.contextGeneratedValue(macroContext);
            if (value == null) continue;
            // URLEncoder writes a space as "+", and a real "+" is already "%2B", so the replace
            // touches only spaces: "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
            String encoded = URLEncoder.encode(format(value), StandardCharsets.UTF_8).replace("+", "%20");
            result = result.replace(macro.rawValue, encoded);
        }
        return result;
    }

    /** A macro's value as VAST writes it: ISO 8601 times, playheads as HH:MM:SS.mmm, lists comma separated. */
    private static String format(Object value) {
        if (value instanceof Date) {
            // A new formatter is made on each call, in the default time zone. XXX writes the
            // offset as "+02:00", or as "Z" at UTC.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format((Date) value);
        }
        if (value instanceof Double) {
            // Converts seconds to rounded ms and splits them into fields: 3725.5 gives 3725500 ms,
            // which prints as "01:02:05.500". Hours are not capped at 99.
            long ms = Math.round((Double) value * 1000);
            return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
        }
        if (value instanceof List) {
            List<String> parts = new ArrayList<>();
            // Items are formatted one by one, nested lists included, and the joining commas are
            // percent-encoded later as "%2C".
            for (Object item : (List<?>) value) parts.add(format(item));
            return String.join(",", parts);
        }
        if (value instanceof BreakPosition) return String.valueOf(((BreakPosition) value).getRawValue());
        if (value instanceof ServerSide) return String.valueOf(((ServerSide) value).getRawValue());
        if (value instanceof VASTVersion) return String.valueOf(((VASTVersion) value).getRawValue());
        if (value instanceof PlayerState) return ((PlayerState) value).getRawValue();
        if (value instanceof PlayerCapabilities) return ((PlayerCapabilities) value).getRawValue();
        if (value instanceof Ad.AdType) return ((Ad.AdType) value).getRawValue();
        // Any other value, such as an Integer, uses its toString.
        return value.toString();
    }
}
