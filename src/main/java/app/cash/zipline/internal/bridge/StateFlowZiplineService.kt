/*
 * Lets a state flow service be called across the bridge. ziplineFunctions builds three function
 * descriptors in a fixed order: collect, close and value. On the receiving side, each descriptor
 * unpacks its arguments and invokes the real service. outboundService returns a proxy that
 * forwards each member to the call handler by its index in that list, so the proxy's indices and
 * the list order must stay in step. serializers[0] is the element serializer, and it is used both
 * for the collector's values and for the value result.
 */
package app.cash.zipline.internal.bridge

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.KSerializer
import serializers.UnitSerializer
import app.zipline.bridge.ZiplineFunction

interface StateFlowZiplineService<T> : FlowZiplineService<T> {

    /**
     * Read on the far side through function index 2; the result is encoded with the element
     * serializer.
     */
    val value: T

    companion object {

        /**
         * Expects at least one serializer, since serializers[0] is read for both the collector and
         * the value result.
         */
        class Adapter<TX>(
            override val serializers: List<KSerializer<*>>,
            override val serialName: String
        ) : ZiplineServiceAdapter<StateFlowZiplineService<TX>>() {

            override val simpleName: String = "StateFlowZiplineService"

            override fun ziplineFunctions(serializersModule: SerializersModule): List<ZiplineFunction<StateFlowZiplineService<TX>>> {
                // The collector adapter gets only the element serializer, and its serial name is
                // built from the collector's qualified name plus that list, so both sides derive
                // the same name.
                val functionSerializers = listOf(serializers[0])
                val collectorSerializer = FlowZiplineCollector.Companion.Adapter<TX>(
                    serializers = functionSerializers,
                    serialName = serialName("app.cash.zipline.internal.bridge.FlowZiplineCollector", functionSerializers)
                )
                // collect and close both return Unit, so they share this result serializer.
                val resultSerializer = UnitSerializer
                // collect suspends, so its completion travels back through a SuspendCallback whose
                // payload is Unit.
                val suspendCallbackSerializer = SuspendCallback.Companion.Adapter<Unit>(
                    listOf<KSerializer<*>>(UnitSerializer),
                    serialName(
                        "app.cash.zipline.internal.bridge.SuspendCallback",
                        listOf<KSerializer<*>>(UnitSerializer)
                    )
                )
                // This order defines the indices used by the proxy: collect is 0, close is 1 and
                // value is 2. Reordering the list would send calls to the wrong member.
                return listOf(
                    CollectFunction<TX>(
                        argSerializers = listOf<KSerializer<*>>(collectorSerializer),
                        resultSerializer = resultSerializer,
                        suspendCallbackSerializer = suspendCallbackSerializer
                    ),
                    CloseFunction<TX>(
                        argSerializers = listOf<KSerializer<*>>(),
                        resultSerializer = resultSerializer
                    ),
                    ValueFunction<TX>(
                        argSerializers = listOf<KSerializer<*>>(),
                        resultSerializer = serializers[0]
                    )
                )
            }

            override fun outboundService(callHandler: OutboundCallHandler): StateFlowZiplineService<TX> {
                return GeneratedOutboundService<TX>(callHandler)
            }

            // Function indices follow the order of the list returned by ziplineFunctions().
            private class GeneratedOutboundService<TS>(
                override val callHandler: OutboundCallHandler,
            ) : StateFlowZiplineService<TS>, OutboundService {
                /**
                 * Each read of the getter makes a fresh call through the handler; the result is
                 * not cached here.
                 */
                override val value: TS
                    get() = callHandler.call(this, 2) as TS

                override fun close() {
                    // Calls close, function index 1, with no arguments.
                    callHandler.call(this, 1) as Unit
                }

                override suspend fun collect(collector: FlowZiplineCollector<TS>) {
                    // Passes the collector as the only argument and suspends until the remote
                    // collect completes.
                    callHandler.callSuspending(this, 0, arrayOf(collector)) as Unit
                }
            }

            private class CollectFunction<TF>(
                argSerializers: List<KSerializer<*>>,
                resultSerializer: KSerializer<*>,
                suspendCallbackSerializer: KSerializer<*>,
            ) : SuspendingZiplineFunction<StateFlowZiplineService<TF>>(
                "cdZduhGd",
                "suspend fun collect(app.cash.zipline.internal.bridge.FlowZiplineCollector<T>): kotlin.Unit",
                argSerializers,
                resultSerializer,
                suspendCallbackSerializer,
            ) {
                override suspend fun callSuspending(
                    service: StateFlowZiplineService<TF>,
                    args: List<Any?>
                ): Any? {
                    // args[0] was decoded with the collector adapter built in ziplineFunctions, so
                    // the unchecked cast matches that serializer.
                    return service.collect(args[0] as FlowZiplineCollector<TF>)
                }
            }

            private class CloseFunction<TF>(
                argSerializers: List<KSerializer<*>>,
                resultSerializer: KSerializer<*>,
            ) : ReturningZiplineFunction<StateFlowZiplineService<TF>>(
                "moYx+T3e",
                "fun close(): kotlin.Unit",
                argSerializers,
                resultSerializer,
            ) {
                override fun call(service: StateFlowZiplineService<TF>, args: List<Any?>): Any? {
                    return service.close()
                }
            }

            private class ValueFunction<TF>(
                argSerializers: List<KSerializer<*>>,
                resultSerializer: KSerializer<*>,
            ) : ReturningZiplineFunction<StateFlowZiplineService<TF>>(
                "+2qMKzhx",
                "val value: T",
                argSerializers,
                resultSerializer,
            ) {
                override fun call(service: StateFlowZiplineService<TF>, args: List<Any?>): Any? {
                    // The returned value is encoded with serializers[0], the resultSerializer
                    // given to ValueFunction.
                    return service.value
                }
            }
        }
    }
}
