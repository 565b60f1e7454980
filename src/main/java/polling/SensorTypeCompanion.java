/*
 * An empty type whose constructor takes one argument and ignores it; it carries no state.
 */
package polling;

/** SensorType's companion, in the form Kotlin gives one (made with a null marker); its callers use no member of it. */
public final class SensorTypeCompanion {
    public SensorTypeCompanion(Object marker) {
    }
}
