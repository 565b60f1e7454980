/*
 * Feeds accelerometer readings straight into ShakeDetector and checks the counts its listener
 * receives. Every reading carries timestamp 0, so the spacing between shakes comes from the system
 * clock, which the test moves by hand.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["shake"]) // its clock is Robolectric's
class ShakeDetectorTest {

    private val counts = mutableListOf<Int>()
    private val detector = ShakeDetector().apply {
        addOnShakeListener(object : ShakeDetector.ShakeListener {
            override fun onShake(count: Int) {
                counts.add(count)
            }
        })
    }

    private fun reading(x: Float, y: Float, z: Float) =
        SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(x, y, z)).setTimestamp(0).build()

    @Before
    fun clockAtAnHourAfterBoot() {
        // Moves the clock an hour past zero before each test, so no reading lands at time zero.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
    }

    @Test
    fun aStrongJoltCountsAsAShake() {
        // Three times gravity on x, with gravity on z.
        detector.onSensorChanged(reading(3 * SensorManager.GRAVITY_EARTH, 0f, SensorManager.GRAVITY_EARTH))

        assertEquals(listOf(1), counts)
    }

    @Test
    fun aDeviceAtRestGivesNoShake() {
        repeat(5) { detector.onSensorChanged(reading(0f, 0f, SensorManager.GRAVITY_EARTH)) }

        assertEquals(emptyList<Int>(), counts)
    }

    @Test
    fun shakesTooCloseAreIgnoredAndAPauseRestartsTheCount() {
        // Traced: the first jolt counts 1, one 100 ms later is too close and counts nothing, one
        // 300 ms after that counts 2, and after an 800 ms pause the count starts over at 1.
        val jolt = { detector.onSensorChanged(reading(3 * SensorManager.GRAVITY_EARTH, 0f, 0f)) }
        jolt()
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        jolt()
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        jolt()
        ShadowSystemClock.advanceBy(Duration.ofMillis(800))
        jolt()

        assertEquals(listOf(1, 2, 1), counts)
    }
}
