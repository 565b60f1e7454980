/*
 * Base for deprecation entries whose propagatesToOverrides reports true, leaving the level
 * abstract.
 */
package app.deprecation

abstract class PropagatingDeprecation : DeprecatableEntry() {
    override val propagatesToOverrides: Boolean
        get() = true
}
