/*
 * Supplies serializers for service types. Only the adapter overload returns a serializer; the two
 * overloads without an adapter always throw, pointing to an unconfigured Zipline plugin.
 */
package app.zipline.bridge

import app.cash.zipline.internal.bridge.ZiplineServiceAdapter
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

fun <T : ZiplineService> ziplineServiceSerializer(
  ziplineServiceAdapter: ZiplineServiceAdapter<T>,
): KSerializer<T> {
  // The adapter is returned as is and acts as the serializer.
  return ziplineServiceAdapter
}

fun <T : ZiplineService> ziplineServiceSerializer(): KSerializer<T> {
  error("unexpected call to ziplineServiceSerializer(): is the Zipline plugin configured?")
}

fun <T : ZiplineService> ziplineServiceSerializer(
  kClass: KClass<*>,
  typeArgumentsSerializers: List<KSerializer<*>> = emptyList(),
): KSerializer<T> {
  error("unexpected call to ziplineServiceSerializer(): is the Zipline plugin configured?")
}
