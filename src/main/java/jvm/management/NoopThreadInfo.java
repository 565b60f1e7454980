/*
 * Fallback ThreadInfo that reports CPU time as unsupported; callers must check that before asking
 * for a thread's CPU time, which throws.
 */
package jvm.management;

final class NoopThreadInfo implements ThreadInfo {

    @Override
    public long getThreadCpuTime(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isThreadCpuTimeSupported() {
        return false;
    }
}
