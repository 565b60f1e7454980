/*
 * Counts shakes from sensor readings. A reading whose force in g exceeds the threshold counts as a
 * shake unless it comes within slopTime of the previous one. A gap longer than period restarts the
 * count, and each shake's running count goes to all registered listeners.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(
    private val thresholdGravity: Float = 2.7f,
    private val slopTime: Long = 250,
    private val period: Long = 700
) : SensorEventListener {

    interface ShakeListener {
        fun onShake(count: Int)
    }

    companion object

    private var shakeCount = 0
    private var lastShakeMillis: Long = 0
    private val shakeListeners = mutableListOf<ShakeListener>()

    private fun notifyShake(count: Int) {
        shakeListeners.forEach { it.onShake(count) }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or null values give 0 on every axis, so the force is 0 and nothing is
        // counted.
        val x: Float = event?.values?.get(0) ?: 0f
        val y: Float = event?.values?.get(1) ?: 0f
        val z: Float = event?.values?.get(2) ?: 0f
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH
        val gForce = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble())
        if (gForce > thresholdGravity) {
            val now = System.currentTimeMillis()
            // Ignore shakes that follow too closely; restart the count after a pause longer than the period
            if ((lastShakeMillis + slopTime) > now) return
            // With the defaults, shakes at 0, 300 and 1100 ms give counts 1, 2 and then 1, because
            // 1100 is past 300 + 700. A shake at 400 ms after the one at 300 would be ignored.
            if ((lastShakeMillis + period) < now) shakeCount = 0
            lastShakeMillis = now
            shakeCount++
            notifyShake(shakeCount)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun addOnShakeListener(listener: ShakeListener) {
        // Duplicates are skipped, so each listener is notified once per shake.
        if (!shakeListeners.contains(listener)) shakeListeners.add(listener)
    }

    fun removeOnShakeListener(listener: ShakeListener) {
        shakeListeners.remove(listener)
    }

}
