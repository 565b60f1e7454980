/*
 * Describes the callback that carries a suspending call's result back over the bridge. Adapter
 * lists the callback's two functions, success and close, for the receiving side, which calls them
 * on a real callback with the decoded arguments. It also builds an outbound stub whose methods
 * send each call through an OutboundCallHandler by that function's position in the list. The
 * result type reaches the bridge only as serializers[0], which encodes success's single argument.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.ZiplineFunction
import app.zipline.bridge.ZiplineService
import kotlinx.serialization.KSerializer
import serializers.UnitSerializer
import kotlinx.serialization.modules.SerializersModule

/** Takes the result of a suspending call back across the bridge. */
interface SuspendCallback<R> : ZiplineService {
    fun success(response: R)

    companion object {
        /** serializers[0] is the serializer of the result. */
        class Adapter<RX>(
            override val serializers: List<KSerializer<*>>,
            override val serialName: String,
        ) : ZiplineServiceAdapter<SuspendCallback<RX>>() {
            override val simpleName: String = "SuspendCallback"

            // success is 0, close is 1.
            override fun ziplineFunctions(serializersModule: SerializersModule): List<ZiplineFunction<SuspendCallback<RX>>> = listOf(
                object : ReturningZiplineFunction<SuspendCallback<RX>>(
                    "Bg1ruMvK", "fun success(R): kotlin.Unit", listOf(serializers[0]), UnitSerializer
                ) {
                    // The cast of args[0] to the erased RX checks nothing here; the value is
                    // whatever serializers[0] decoded.
                    @Suppress("UNCHECKED_CAST")
                    override fun call(service: SuspendCallback<RX>, args: List<Any?>): Any? = service.success(args[0] as RX)
                },
                object : ReturningZiplineFunction<SuspendCallback<RX>>(
                    "moYx+T3e", "fun close(): kotlin.Unit", listOf(), UnitSerializer
                ) {
                    override fun call(service: SuspendCallback<RX>, args: List<Any?>): Any? = service.close()
                }
            )

            override fun outboundService(callHandler: OutboundCallHandler): SuspendCallback<RX> =
                object : SuspendCallback<RX>, OutboundService {
                    override val callHandler = callHandler

                    override fun success(response: RX) {
                        // Index 0 must stay the position of success in the list ziplineFunctions
                        // returns, and the response is its single argument.
                        callHandler.call(this, 0, response)
                    }

                    override fun close() {
                        // Close sends no arguments, under index 1.
                        callHandler.call(this, 1)
                    }
                }
        }
    }
}
