/*
 * Copies the elements whose isOut result is false into a new LinkedList, leaving the input list
 * untouched.
 */
package util;

import java.util.LinkedList;
import java.util.List;

/**
 * Filters a list of invocations, keeping the order of those that stay.
 */
public final class InvocationFilters {

    private InvocationFilters() {
    }

    public static <T> List<T> filter(List<T> invocations, InvocationPredicate<T> predicate) {
        List<T> kept = new LinkedList<T>();
        for (T invocation : invocations) {
            // When isOut returns true, the element is dropped; an empty input gives an empty list.
            if (!predicate.isOut(invocation)) {
                kept.add(invocation);
            }
        }
        return kept;
    }

    /**
     * Says which invocations are left out.
     */
    public interface InvocationPredicate<T> {
        boolean isOut(T invocation);
    }
}
