/*
 * Base classes for the functions a service adapter lists. Each carries its id, its signature text
 * and the serializers of its arguments and result. ReturningZiplineFunction is called directly,
 * and SuspendingZiplineFunction from a coroutine. The suspending kind also holds the serializer of
 * the callback that returns its result.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.ZiplineFunction
import app.zipline.bridge.ZiplineService
import kotlinx.serialization.KSerializer

/** A function whose arguments and result cross the bridge through these serializers. */
abstract class SerializedZiplineFunction<T : ZiplineService>(
    override val id: String,
    override val signature: String,
    val argSerializers: List<KSerializer<*>>,
    val resultSerializer: KSerializer<*>,
) : ZiplineFunction<T> {
    /**
     * A function counts as close only when its signature text equals this exact string, as the
     * close entry in SuspendCallback's adapter does.
     */
    override val isClose: Boolean
        get() = signature == "fun close(): kotlin.Unit"
}

abstract class ReturningZiplineFunction<T : ZiplineService>(
    id: String,
    signature: String,
    argSerializers: List<KSerializer<*>>,
    resultSerializer: KSerializer<*>,
) : SerializedZiplineFunction<T>(id, signature, argSerializers, resultSerializer) {
    override val isSuspending: Boolean
        get() = false

    abstract fun call(service: T, args: List<Any?>): Any?
}

/** [suspendCallbackSerializer] is the adapter of the callback that carries the result back. */
abstract class SuspendingZiplineFunction<T : ZiplineService>(
    id: String,
    signature: String,
    argSerializers: List<KSerializer<*>>,
    resultSerializer: KSerializer<*>,
    val suspendCallbackSerializer: KSerializer<*>,
) : SerializedZiplineFunction<T>(id, signature, argSerializers, resultSerializer) {
    override val isSuspending: Boolean
        get() = true

    abstract suspend fun callSuspending(service: T, args: List<Any?>): Any?
}
