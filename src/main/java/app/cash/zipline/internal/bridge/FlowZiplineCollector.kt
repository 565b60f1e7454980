/*
 * Declares the collector side of a flow sent over the bridge, and its adapter. The adapter lists
 * the two calls the bridge can make on a local collector and builds the proxy that sends those
 * calls out. Each function's position in the list is the index the proxy passes to
 * OutboundCallHandler, so the two must agree.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.ZiplineFunction
import app.zipline.bridge.ZiplineService
import kotlinx.serialization.KSerializer
import serializers.UnitSerializer
import kotlinx.serialization.modules.SerializersModule

/** Receives the values a [FlowZiplineService] emits. */
interface FlowZiplineCollector<T> : ZiplineService {
    suspend fun emit(value: T)

    companion object {
        /** serializers[0] is the serializer of the emitted values. */
        class Adapter<TX>(
            override val serializers: List<KSerializer<*>>,
            override val serialName: String,
        ) : ZiplineServiceAdapter<FlowZiplineCollector<TX>>() {
            override val simpleName: String = "FlowZiplineCollector"

            override fun ziplineFunctions(serializersModule: SerializersModule): List<ZiplineFunction<FlowZiplineCollector<TX>>> {
                // The suspending emit carries an adapter for SuspendCallback of Unit, named by
                // serialName from its class name and the Unit serializer, beside its own argument
                // and result serializers.
                val callbackSerializer = SuspendCallback.Companion.Adapter<Unit>(
                    listOf<KSerializer<*>>(UnitSerializer),
                    serialName("app.cash.zipline.internal.bridge.SuspendCallback", listOf<KSerializer<*>>(UnitSerializer))
                )
                // emit is 0, close is 1.
                return listOf(
                    object : SuspendingZiplineFunction<FlowZiplineCollector<TX>>(
                        "b0bdmq1x", "suspend fun emit(T): kotlin.Unit", listOf(serializers[0]), UnitSerializer, callbackSerializer
                    ) {
                        // The argument was decoded with serializers[0], the value serializer, so
                        // the cast to TX holds.
                        @Suppress("UNCHECKED_CAST")
                        override suspend fun callSuspending(service: FlowZiplineCollector<TX>, args: List<Any?>): Any? =
                            service.emit(args[0] as TX)
                    },
                    object : ReturningZiplineFunction<FlowZiplineCollector<TX>>(
                        "moYx+T3e", "fun close(): kotlin.Unit", listOf(), UnitSerializer
                    ) {
                        override fun call(service: FlowZiplineCollector<TX>, args: List<Any?>): Any? = service.close()
                    }
                )
            }

            /**
             * Each proxy call goes through the handler with its function's index; emit passes its
             * value as an array because callSuspending takes one, while call takes varargs.
             */
            override fun outboundService(callHandler: OutboundCallHandler): FlowZiplineCollector<TX> =
                object : FlowZiplineCollector<TX>, OutboundService {
                    override val callHandler = callHandler

                    override suspend fun emit(value: TX) {
                        callHandler.callSuspending(this, 0, arrayOf<Any?>(value))
                    }

                    override fun close() {
                        callHandler.call(this, 1)
                    }
                }
        }
    }
}
