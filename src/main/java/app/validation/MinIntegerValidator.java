/*
 * Checks an Integer against the minimum taken from a Min annotation; initialize must run first,
 * and a null value passes.
 */
package app.validation;

import validationutil.ValidationUtils;

import constraints.Min;

import validator.ConstraintValidator;

public class MinIntegerValidator implements ConstraintValidator<Min, Integer> {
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
    public boolean isValid(Integer value) {
        if (value == null) {
            return true;
        }

        // Guards the int conversion below, which would throw for a minimum above the int range,
        // for example 3000000000.
        if (minValue >= Integer.MAX_VALUE)
            return false;

        return value.compareTo(Integer.parseInt(minValue + "")) >= 0;
    }
}
