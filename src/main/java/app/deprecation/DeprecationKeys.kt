/*
 * Defines a callable-descriptor user-data key typed to carry a PropagatingDeprecation.
 */
package app.deprecation

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

val DEPRECATED_FUNCTION_KEY = object : CallableDescriptor.UserDataKey<PropagatingDeprecation> {}
