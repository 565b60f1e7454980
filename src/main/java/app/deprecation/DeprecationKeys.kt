package app.deprecation

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

/**
 * Key whose stored value is typed as a PropagatingDeprecation.
 */
val DEPRECATED_FUNCTION_KEY = object : a_2.a_3<PropagatingDeprecation> {}
