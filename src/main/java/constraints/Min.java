/*
 * Runtime retention lets a validator read the annotation by reflection from fields, methods and
 * parameters.
 */
package constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated number must be at least {@link #value()}; {@link #message()} is shown otherwise, the
 * validator's default message when left empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface Min {
    // The bound itself passes: a value of 1 accepts 1 and rejects 0.
    long value();

    String message() default "";
}
