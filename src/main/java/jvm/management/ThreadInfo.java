package jvm.management;

/**
 * This interface is compatible with java.lang.management.ThreadMXBean, but
 * only for the methods used here.
 */
public interface ThreadInfo {

    /**
     * Callers should check isThreadCpuTimeSupported first; the no-op version throws here.
     */
    long getThreadCpuTime(long id);

    boolean isThreadCpuTimeSupported();
}
