/*
 * Sorts deprecation entries by deprecation level, using propagation to overrides to break some
 * ties.
 */
package app.deprecation

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class DeprecatableEntry : Comparable<DeprecatableEntry> {
    abstract val deprecationLevel: DeprecationLevelValue
    abstract val propagatesToOverrides: Boolean

    override fun compareTo(other: DeprecatableEntry): Int {
        val methodLevelComparison = deprecationLevel.compareTo(other.deprecationLevel)
        return when {
            // When levels are equal and only the other entry propagates, this returns 1; every
            // other tie returns 0.
            methodLevelComparison == 0 && !propagatesToOverrides && other.propagatesToOverrides -> 1
            else -> methodLevelComparison
        }
    }
}
