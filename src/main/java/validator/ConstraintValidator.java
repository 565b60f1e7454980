/*
 * The contract of a validator: initialize gives it the annotation and a default message, isValid
 * tests one value, and getMessage gives the text to report.
 */
package validator;

import java.lang.annotation.Annotation;

/**
 * Checks values of type T against the constraint annotation A it was initialised with.
 */
public interface ConstraintValidator<A extends Annotation, T> {
    String getMessage();

    void initialize(String defaultMessage, A annotation);

    boolean isValid(T value);
}
