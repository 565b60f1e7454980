/*
 * Picks the message to report for a Min annotation.
 */
package validationutil;

import constraints.Min;

public final class ValidationUtils {
    private ValidationUtils() {
    }

    /**
     * The annotation's own message, or the default message when the annotation leaves it empty.
     */
    public static String replaceIfEmptyForMin(Min annotation, String defaultMessage) {
        String message = annotation.message();
        // A null or empty message falls back to defaultMessage.
        return message == null || message.isEmpty() ? defaultMessage : message;
    }
}
