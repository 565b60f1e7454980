/*
 * Lets a service interface be listed with the bridge and passed by reference in an outgoing call.
 * A subclass names the service and supplies its functions and an outbound stub. Serializing a
 * service stores it under a fresh name in the map PassedServices holds for the current thread, and
 * writes only that name. The caller must put that map in place on the thread before encoding.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.ZiplineFunction
import app.zipline.bridge.ZiplineService
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

/**
 * Describes a service interface to the bridge: its functions, and how to make an outbound service
 * that sends its calls through a [OutboundCallHandler]. As a serializer it passes a service by
 * reference: an argument service is bound under a new name for the call and the name is written.
 */
abstract class ZiplineServiceAdapter<T : ZiplineService> : KSerializer<T> {
    abstract val serializers: List<KSerializer<*>>
    abstract val serialName: String
    abstract val simpleName: String

    /**
     * This is lazy because serialName is overridden in the subclass, and the subclass has not set
     * its value while this base class is being constructed.
     */
    override val descriptor: SerialDescriptor by lazy {
        PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)
    }

    abstract fun ziplineFunctions(serializersModule: SerializersModule): List<ZiplineFunction<T>>

    abstract fun outboundService(callHandler: OutboundCallHandler): T

    override fun serialize(encoder: Encoder, value: T) {
        // Fails with IllegalStateException when no map is in place on this thread.
        val passed = PassedServices.current.get()
            ?: throw IllegalStateException("$simpleName can only be passed as an argument of a call")
        // The counter is shared by every adapter and thread, so names are unique in the process:
        // the first two services passed get zipline/host-1 and zipline/host-2.
        val name = "zipline/host-${PassedServices.nextId.incrementAndGet()}"
        passed[name] = value
        encoder.encodeString(name)
    }

    /** Receiving a service needs the inbound side of a bridge, which this app does not run. */
    override fun deserialize(decoder: Decoder): T =
        throw UnsupportedOperationException("cannot receive ${decoder.decodeString()}: no inbound bridge")
}

/** The services passed by the call being encoded on this thread, by the names they were bound under. */
internal object PassedServices {
    val current = ThreadLocal<MutableMap<String, ZiplineService>?>()
    val nextId = java.util.concurrent.atomic.AtomicInteger()
}

/** A generic service's serial name: its interface name followed by its type arguments' names. */
fun serialName(name: String, serializers: List<KSerializer<*>>): String =
    if (serializers.isEmpty()) name
    else serializers.joinToString(prefix = "$name<", postfix = ">") { it.descriptor.serialName }
