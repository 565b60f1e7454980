/*
 * Collects the invocations of the given mocks in the order InvocationFinder produces, then filters
 * them with a predicate that marks as out each invocation ignored for verification.
 */
package mock.invocations;

import java.util.List;

import org.mockito.invocation.Invocation;

import util.InvocationFilters;

public class UnverifiedInvocationFinder {

    public static List<Invocation> find(List<?> mocks) {
        return InvocationFilters.filter(InvocationFinder.find(mocks), new IgnoredForVerificationPredicate());
    }

    private static class IgnoredForVerificationPredicate implements InvocationFilters.InvocationPredicate<Invocation> {
        @Override
        public boolean isOut(Invocation invocation) {
            return invocation.isIgnoredForVerification();
        }
    }
}
