/*
 * An outbound call passes through three steps: encodeCall looks up the function by index and turns
 * its arguments into JSON, the channel carries the text across, and decodeResult turns the reply
 * into a value or a thrown ZiplineException. The handler adds itself to its scope when built and
 * leaves it when a close function returns. The proxy it serves is built on first request and
 * cached.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.CallScope
import app.zipline.bridge.ZiplineCall
import app.zipline.bridge.ZiplineResult
import app.zipline.bridge.ZiplineService
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Carries an encoded call to the other side of the bridge and brings back its encoded result. */
interface CallChannel {
    fun call(call: ZiplineCall): String

    /**
     * By default a suspending call just runs the blocking one.
     */
    suspend fun callSuspending(call: ZiplineCall): String = call(call)
}

/** A service whose calls go out through [callHandler]. */
interface OutboundService : ZiplineService {
    val callHandler: OutboundCallHandler
}

/**
 * Sends the calls of the outbound service named [serviceName] through [channel]: each call is
 * encoded as `{"service", "function", "args"}` with its function's serializers, and its result is
 * read back from `{"success": value}` or `{"failure": message}`. The handler belongs to [scope]
 * until its service is closed.
 */
class OutboundCallHandler(
    private val serviceName: String,
    private val adapter: ZiplineServiceAdapter<*>,
    private val scope: CallScope,
    private val channel: CallChannel,
    private val json: Json = Json,
) {
    /**
     * Listed once at construction; functionIndex in every call is a position in this list.
     */
    private val functions = adapter.ziplineFunctions(json.serializersModule)
    private var service: ZiplineService? = null

    init {
        scope.add(this)
    }

    fun outboundService(): ZiplineService = service ?: adapter.outboundService(this).also { service = it }

    fun call(service: ZiplineService, functionIndex: Int, vararg args: Any?): Any? {
        val call = encodeCall(service, functionIndex, args.toList())
        return decodeResult(call, channel.call(call))
    }

    suspend fun callSuspending(service: ZiplineService, functionIndex: Int, args: Array<out Any?>): Any? {
        val call = encodeCall(service, functionIndex, args.toList())
        return decodeResult(call, channel.callSuspending(call))
    }

    private fun encodeCall(service: ZiplineService, functionIndex: Int, args: List<Any?>): ZiplineCall {
        val function = functions[functionIndex] as SerializedZiplineFunction<*>
        val passed = LinkedHashMap<String, ZiplineService>()
        // The map installed here while arguments are encoded gathers the services passed along
        // with them, and its names travel with the call; the finally clears it even when a
        // serializer throws.
        PassedServices.current.set(passed)
        val encodedArgs = try {
            args.mapIndexed { i, arg ->
                @Suppress("UNCHECKED_CAST")
                json.encodeToJsonElement(function.argSerializers[i] as KSerializer<Any?>, arg)
            }
        } finally {
            PassedServices.current.set(null)
        }
        // e.g. {"service":"s","function":<the function's id>,"args":[1,"x"]} for a function of two
        // arguments.
        val encoded = buildJsonObject {
            put("service", JsonPrimitive(serviceName))
            put("function", JsonPrimitive(function.id))
            put("args", JsonArray(encodedArgs))
        }
        return ZiplineCall(serviceName, service, function, args, encoded.toString(), passed.keys.toList())
    }

    private fun decodeResult(call: ZiplineCall, encodedResult: String): Any? {
        val function = call.function as SerializedZiplineFunction<*>
        val fields: JsonObject = json.parseToJsonElement(encodedResult).jsonObject
        // A failure field wins over success; a reply with neither is decoded from an empty JSON
        // object.
        val result: Result<Any?> = fields["failure"]?.let {
            Result.failure(ZiplineException(it.jsonPrimitive.contentOrNull))
        } ?: Result.success(json.decodeFromJsonElement(function.resultSerializer, fields["success"] ?: JsonObject(emptyMap())))
        val ziplineResult = ZiplineResult(result, encodedResult, emptyList())
        // The handler leaves its scope as soon as a close call returns, before any failure is
        // thrown.
        if (function.isClose) scope.remove(this)
        // getOrThrow rethrows the ZiplineException built above for a failure reply.
        return ziplineResult.result.getOrThrow()
    }
}

/** A failure thrown by the other side of the bridge, with its message. */
class ZiplineException(message: String?) : Exception(message)
