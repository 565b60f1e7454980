/*
 * Checks a Long against the minimum from a Min annotation; initialize sets that minimum and the
 * message and must run first.
 */
package app.validation;

import validationutil.ValidationUtils;

import constraints.Min;

import validator.ConstraintValidator;

public class MinLongValidator implements ConstraintValidator<Min, Long> {
    public String message;
    public long minValue;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String defaultMessage, Min annotation) {
        message = ValidationUtils.replaceIfEmptyForMin(annotation, defaultMessage);
        minValue = annotation.value();
    }

    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        }

        // Null has already passed above; otherwise an equal value counts as valid, so a minimum of
        // 5 accepts 5 and rejects 4.
        return value.compareTo(minValue) >= 0;
    }
}
