/*
 * Adapts a runtime management bean, held as a plain Object, to RuntimeInfo by calling
 * getInputArguments on it through reflection, with the Method resolved once in a nested holder
 * class on first use.
 */
package jvm.management;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.internal.Classes;

final class JmxRuntimeInfo implements RuntimeInfo {

    private final Object mxBean;

    JmxRuntimeInfo(Object mxBean) {
        this.mxBean = mxBean;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getInputArguments() {
        // A null method means the lookup failed, so every instance returns an empty list.
        if (InputArgumentsLookup.inputArgumentsMethod != null) {
            try {
                return (List<String>) InputArgumentsLookup.inputArgumentsMethod.invoke(mxBean);
            } catch (ClassCastException
                    | IllegalAccessException
                    | IllegalArgumentException
                    | InvocationTargetException ignored) {
            }
        }
        // Reached when the method is missing or the reflective call fails, giving an empty list
        // instead of an exception.
        return Collections.emptyList();
    }

    private static final class InputArgumentsLookup {

        private static final Method inputArgumentsMethod;

        static {
            Method m = null;
            try {
                m = Classes.getClass("java.lang.management.RuntimeMXBean")
                        .getMethod("getInputArguments");
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | SecurityException ignored) {
            }
            inputArgumentsMethod = m;
        }
    }
}
