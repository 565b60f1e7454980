/*
 * Checks two invocation finders on Mockito mocks: one gives every invocation across the given
 * mocks in call order, the other leaves out those marked ignored.
 */
package mock.invocations

import org.junit.Assert.assertEquals
import org.junit.Test
import org.mockito.Mockito.ignoreStubs
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`

class InvocationFinderTest {

    @Test
    fun findGivesTheInvocationsOfAllMocksInCallOrder() {
        val first = mock(Runnable::class.java)
        val second = mock(Comparable::class.java) as Comparable<String>
        first.run()
        second.compareTo("a")
        first.run()

        val found = InvocationFinder.find(listOf(first, second))

        assertEquals(listOf("run", "compareTo", "run"), found.map { it.method.name })
        assertEquals(listOf(first, second, first), found.map { it.mock })
    }

    @Test
    fun unverifiedInvocationsLeaveOutThoseIgnoredForVerification() {
        val list = mock(MutableList::class.java) as MutableList<String>
        `when`(list[0]).thenReturn("stubbed")
        list[0]
        list.size
        ignoreStubs(list)

        // ignoreStubs marks the stubbed list[0] call as ignored, and the call inside when is taken
        // by the stubbing, so only size remains.
        val found = UnverifiedInvocationFinder.find(listOf(list))

        assertEquals(listOf("size"), found.map { it.method.name })
    }
}
