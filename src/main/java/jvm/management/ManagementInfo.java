/*
 * Hands out process-wide RuntimeInfo and ThreadInfo singletons, each built on first request by its
 * own holder class. A holder asks the factory lookup to call a no-argument static method by name;
 * a non-null result is wrapped in the JMX adapter, while null, meaning the class, method or call
 * failed, selects the no-op variant.
 */
package jvm.management;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.internal.Classes;

/**
 * Wraps the java.lang.management classes, which are not present on some
 * platforms. When they cannot be found, safe no-op versions are used instead.
 */
public class ManagementInfo {

    public static RuntimeInfo getRuntimeMXBean() {
        return RuntimeInfoHolder.runtimeMXBean;
    }

    public static ThreadInfo getThreadMXBean() {
        return ThreadInfoHolder.threadMXBean;
    }

    private static final class ThreadInfoHolder {

        /**
         * Initialized when ThreadInfoHolder is first touched, which is the first getThreadMXBean
         * call, so the reflective lookup runs at most once per class loader.
         */
        private static final ThreadInfo threadMXBean =
                wrapThreadMXBean(ManagementFactoryLookup.invokeFactoryMethod("getThreadMXBean"));

        private static final ThreadInfo wrapThreadMXBean(Object m) {
            return m != null ? new JmxThreadInfo(m) : new NoopThreadInfo();
        }
    }

    private static final class RuntimeInfoHolder {

        private static final RuntimeInfo runtimeMXBean =
                wrapRuntimeMXBean(ManagementFactoryLookup.invokeFactoryMethod("getRuntimeMXBean"));

        private static final RuntimeInfo wrapRuntimeMXBean(Object m) {
            return m != null ? new JmxRuntimeInfo(m) : new NoopRuntimeInfo();
        }
    }

    private static final class ManagementFactoryLookup {

        private static final Class<?> managementFactoryClass;

        static {
            Class<?> c = null;
            try {
                c = Classes.getClass("java.lang.management.ManagementFactory");
            } catch (ClassNotFoundException ignored) {
            }
            managementFactoryClass = c;
        }

        /**
         * Returns null instead of throwing for the caught failures, so the holders need only a
         * null check to choose between the two adapters.
         */
        static Object invokeFactoryMethod(String methodName) {
            if (managementFactoryClass != null) {
                try {
                    Method factoryMethod = managementFactoryClass.getMethod(methodName);
                    return factoryMethod.invoke(null);
                } catch (IllegalAccessException
                        | IllegalArgumentException
                        | InvocationTargetException
                        | NoSuchMethodException
                        | SecurityException ignored) {
                }
            }
            return null;
        }
    }
}
