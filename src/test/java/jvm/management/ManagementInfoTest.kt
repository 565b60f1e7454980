/*
 * Checks ManagementInfo against the JVM's own management beans: the runtime bean's input arguments
 * and the thread bean's CPU time.
 */
package jvm.management

import java.lang.management.ManagementFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ManagementInfoTest {

    @Test
    fun runtimeInfoGivesThisJvmsInputArguments() {
        val arguments = ManagementInfo.getRuntimeMXBean().inputArguments

        assertEquals(ManagementFactory.getRuntimeMXBean().inputArguments, arguments)
        // Holds only when the test JVM is started with a maximum heap argument.
        assertTrue(arguments.any { it.startsWith("-Xmx") })
    }

    @Test
    fun threadInfoGivesThisThreadsCpuTime() {
        val threads = ManagementInfo.getThreadMXBean()

        assertTrue(threads.isThreadCpuTimeSupported)
        assertTrue(threads.getThreadCpuTime(Thread.currentThread().id) > 0)
    }
}
