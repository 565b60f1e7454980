/*
 * Reads thread CPU times from a ThreadMXBean object that is reached only through reflection. The
 * nested holder looks up both Method objects once, on first use, and leaves each null if it can't
 * be found. A missing method or a failed invoke makes getThreadCpuTime throw
 * UnsupportedOperationException and makes isThreadCpuTimeSupported answer false, so callers should
 * ask the latter first.
 */
package jvm.management;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.internal.Classes;

/**
 * Calls ThreadMXBean through reflection so no compile-time link to java.lang.management is
 * needed.
 */
final class JmxThreadInfo implements ThreadInfo {

    private final Object mxBean;

    JmxThreadInfo(Object mxBean) {
        this.mxBean = mxBean;
    }

    @Override
    public long getThreadCpuTime(long id) {
        if (ThreadMethods.getThreadCpuTime != null) {
            try {
                // The id is boxed for invoke and the result is unboxed. ThreadMXBean gives
                // nanoseconds, or -1 for a thread that is not alive or when measuring is disabled.
                return (Long) ThreadMethods.getThreadCpuTime.invoke(mxBean, id);
            } catch (ClassCastException
                    | IllegalAccessException
                    | IllegalArgumentException
                    | InvocationTargetException ignored) {
            }
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isThreadCpuTimeSupported() {
        if (ThreadMethods.isThreadCpuTimeSupported != null) {
            try {
                return (Boolean) ThreadMethods.isThreadCpuTimeSupported.invoke(mxBean);
            } catch (ClassCastException
                    | IllegalAccessException
                    | IllegalArgumentException
                    | InvocationTargetException ignored) {
            }
        }
        return false;
    }

    /**
     * Holder so the method lookups happen once, on first use.
     */
    private static final class ThreadMethods {

        private static final Method getThreadCpuTime;
        private static final Method isThreadCpuTimeSupported;

        static {
            // The locals let each static final be assigned exactly once even if a lookup throws
            // partway. If only isThreadCpuTimeSupported is missing, getThreadCpuTime still keeps
            // its Method.
            Method cpuTime = null;
            Method supported = null;
            try {
                Class<?> threadMXBean = Classes.getClass("java.lang.management.ThreadMXBean");
                cpuTime = threadMXBean.getMethod("getThreadCpuTime", long.class);
                supported = threadMXBean.getMethod("isThreadCpuTimeSupported");
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | SecurityException ignored) {
            }
            getThreadCpuTime = cpuTime;
            isThreadCpuTimeSupported = supported;
        }
    }
}
