package mock.invocations;

import org.mockito.stubbing.Stubbing;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.mockito.internal.invocation.InvocationComparator;
import org.mockito.invocation.Invocation;

import org.mockito.internal.util.DefaultMockingDetails;

public class InvocationFinder {

    /**
     * Find all invocations and sort them using InvocationComparator.
     *
     * @param mocks mocks to find invocations on
     * @return sorted list (first invocation will be first)
     */
    public static List<Invocation> find(Iterable<?> mocks) {
        // The TreeSet orders invocations by the comparator and drops any the comparator ranks
        // equal, so duplicates across mocks appear once.
        Set<Invocation> invocations = new TreeSet<Invocation>(new InvocationComparator());
        for (Object mock : mocks) {
            invocations.addAll(new DefaultMockingDetails(mock).getInvocations());
        }
        // Copies into a list kept in the comparator's order; an empty mocks iterable gives an
        // empty list.
        return new LinkedList<Invocation>(invocations);
    }

    public static Set<Stubbing> findStubbings(Iterable<?> mocks) {
        // Stubbings are deduplicated and kept in StubbingComparator order, with no list copy made.
        Set<Stubbing> toStub = new TreeSet<Stubbing>(new org.mockito.internal.stubbing.StubbingComparator());
        for (Object mock : mocks) {
            toStub.addAll(new DefaultMockingDetails(mock).getStubbings());
        }

        return toStub;
    }
}
