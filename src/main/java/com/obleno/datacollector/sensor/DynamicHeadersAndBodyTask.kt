/*
 * Serializes one window of accelerometer and gyroscope samples into a protobuf SensorBatch for
 * upload. The top-level headerFields and protobufHeaders are shared with
 * ProfileHeadersAndBodyTask, so both upload bodies carry the same schema version, timestamp,
 * listener id and ad-tracking flag. invoke returns a triple of a non-empty flag, the HTTP headers
 * and the serialized bytes.
 */
package com.obleno.datacollector.sensor

import com.obleno.common.Utils
import com.obleno.datacollector.internal.model.SensorDataModel
import com.obleno.datacollector.internal.proto.messages.Common
import com.obleno.datacollector.internal.proto.messages.Dynamic
import kotlinx.coroutines.CoroutineScope
import polling.DynamicSensorCollector

/**
 * Sent in the header fields of every message that both upload tasks build.
 */
internal const val SCHEMA_VERSION = 1

/**
 * One shared map is handed out on every call, so callers must not try to change it.
 */
internal val protobufHeaders = mapOf("Content-Type" to "application/x-protobuf")

/** The header fields every collector message starts with; the listener is known by the advertising id. */
internal fun headerFields(advertisingId: String, limited: Boolean): Common.HeaderFields =
    Common.HeaderFields.newBuilder()
        .setSchemaVersion(SCHEMA_VERSION)
        .setTimestamp(Utils.currentTimeMillis)
        .setListenerID(advertisingId)
        .setLimitAdTracking(limited)
        .build()

/**
 * The body of a dynamic call: one window's samples as a SensorBatch, its first entry epoch the window's start
 * ([timestamp]); with the headers, and whether the body came out non-empty.
 */
class DynamicHeadersAndBodyTask(
    private val advertisingId: String,
    private val limited: Boolean,
    private val timestamp: Long,
    private val accData: List<SensorDataModel>,
    private val gyroData: List<SensorDataModel>,
    private val collector: DynamicSensorCollector
) : suspend (CoroutineScope) -> Triple<Boolean, Map<String, String>, ByteArray> {

    // Runs straight through without suspending. The window start goes in firstEntryEpoch, each
    // sample keeps its own timestamp, and samples keep their list order.
    override suspend fun invoke(scope: CoroutineScope): Triple<Boolean, Map<String, String>, ByteArray> {
        val body = Dynamic.SensorBatch.newBuilder()
            .setHeaderFields(headerFields(advertisingId, limited))
            .setFirstEntryEpoch(timestamp)
            .addAllAcc(accData.map { it.toSensorData() })
            .addAllGyro(gyroData.map { it.toSensorData() })
            .build()
            .toByteArray()
        // The flag is true whenever serialization produced at least one byte.
        return Triple(body.isNotEmpty(), protobufHeaders, body)
    }

    // Copies the model field for field into the generated message: t, a, x, y and z.
    private fun SensorDataModel.toSensorData(): Dynamic.SensorData =
        Dynamic.SensorData.newBuilder().setT(timestamp).setA(accuracy).setX(x).setY(y).setZ(z).build()
}
