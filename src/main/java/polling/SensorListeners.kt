/*
 * Sensor callbacks that append each accelerometer or gyroscope reading to the matching list of a
 * DynamicSensorCollector. Each event's boot-clock timestamp is turned into epoch milliseconds by
 * its age: an event 5,000,000 ns older than elapsedRealtimeNanos gets Utils.currentTimeMillis
 * minus 5.
 */
package polling

import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.Sensor
import android.os.SystemClock
import com.obleno.common.Utils
import com.obleno.datacollector.internal.model.SensorDataModel

/** Adds each accelerometer event to the collector's window. */
class AccelerometerListener(private val collector: DynamicSensorCollector) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Locks the collector itself, so any code that reads or replaces these lists must hold the
        // same lock.
        synchronized(collector) { collector.accDataList.add(event.toModel()) }
    }

    /**
     * Accuracy changes are ignored, because each reading already carries its own accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

/** Adds each gyroscope event to the collector's window. */
class GyroscopeListener(private val collector: DynamicSensorCollector) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        synchronized(collector) { collector.gyroDataList.add(event.toModel()) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

/** The event's time (ns since boot) as ms since the epoch. */
private fun SensorEvent.toModel() = SensorDataModel(
    Utils.currentTimeMillis + (timestamp - SystemClock.elapsedRealtimeNanos()) / 1_000_000,
    accuracy,
    values[0].toDouble(),
    values[1].toDouble(),
    values[2].toDouble()
)
