/*
 * Fallback RuntimeInfo that reports no input arguments, chosen where the management bean is
 * unavailable.
 */
package jvm.management;

import java.util.Collections;
import java.util.List;

class NoopRuntimeInfo implements RuntimeInfo {

    @Override
    public List<String> getInputArguments() {
        return Collections.emptyList();
    }
}
