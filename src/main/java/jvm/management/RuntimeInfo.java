/*
 * Minimal abstraction over a runtime bean, exposing only the JVM's input arguments as a list.
 */
package jvm.management;

import java.util.List;

public interface RuntimeInfo {

    List<String> getInputArguments();
}
