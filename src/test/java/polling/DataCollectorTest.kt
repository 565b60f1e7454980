/*
 * Runs the dynamic sensor collector and the profile call against a stub feed server, then decodes
 * what the server received as protobuf messages. Each collector test starts a collector with a
 * config from config, waits for its listeners to register, and sends readings through the shadow
 * sensor manager. It then parses the single post to the dynamic path. The accelerometer and
 * gyroscope are added before each test, and the server is stopped after.
 */
package polling

import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.SystemClock
import com.obleno.datacollector.config.ConfigDynamic
import com.obleno.datacollector.config.ConfigProfile
import com.obleno.datacollector.internal.proto.messages.Dynamic
import com.obleno.datacollector.internal.proto.messages.Polling
import feedserver.FeedServer
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import testsupport.awaitUntil

/**
 * The data collector's jobs against the stub backend (nothing in the app starts them: the ad SDK would), with the
 * device's sensors fed through Robolectric's sensor shadow.
 */
@RunWith(RobolectricTestRunner::class)
class DataCollectorTest {
    /**
     * Resolved against the working directory of the test run.
     */
    private val server = FeedServer(Paths.get("stubs/feed-server/data").toAbsolutePath())
    private val context = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)

    @Before
    fun addSensors() {
        sensors.addSensor(accelerometer)
        sensors.addSensor(gyroscope)
    }

    @After
    fun stopServer() = server.stop()

    private fun config(collect: Double = 60.0, acc: Int = 50, gyro: Int = 50, enabled: Boolean = true) =
        ConfigDynamic(enabled, collect, 60.0, ConfigDynamic.SensorConfig(acc), ConfigDynamic.SensorConfig(gyro))

    private fun send(sensor: Sensor, vararg values: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
            .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor
    )

    private fun posted(path: String) = server.received().filter { it.path == path }

    private fun batch(): Dynamic.SensorBatch {
        awaitUntil { posted("/dynamic").isNotEmpty() }
        // single fails if more than one batch was posted.
        return Dynamic.SensorBatch.parseFrom(posted("/dynamic").single().bytes)
    }

    /**
     * Reduces samples to their x, y and z, so they compare as plain lists.
     */
    private fun List<Dynamic.SensorData>.values() = map { listOf(it.x.toFloat(), it.y.toFloat(), it.z.toFloat()) }

    @Test
    fun aCyclePostsItsWindowOfSamples() {
        // A collect time of 2 lets the cycle end on its own within the test, and the listeners
        // being gone afterwards shows that the cycle's end unregisters them.
        val collector = DynamicSensorCollector(server.baseUrl(), config(collect = 2.0), context)
        collector.startCollecting()
        awaitUntil { sensors.listeners.size == 2 }
        send(accelerometer, 0.1f, 9.8f, -0.2f)
        send(gyroscope, 0.01f, 0.02f, 0.03f)
        send(accelerometer, 0.3f, 9.7f, 0f)

        val batch = batch()
        assertTrue(sensors.listeners.isEmpty())
        assertEquals(listOf(listOf(0.1f, 9.8f, -0.2f), listOf(0.3f, 9.7f, 0f)), batch.accList.values())
        assertEquals(listOf(listOf(0.01f, 0.02f, 0.03f)), batch.gyroList.values())
        assertTrue((batch.accList + batch.gyroList).all {
            // Every sample carries its accuracy, and its time lies between the batch's first entry
            // and its header timestamp.
            it.a == SensorManager.SENSOR_STATUS_ACCURACY_HIGH && it.t >= batch.firstEntryEpoch && it.t <= batch.headerFields.timestamp
        })
        assertEquals("application/x-protobuf", posted("/dynamic").single().headers["content-type"])
        collector.cleanup()
    }

    @Test
    fun stoppingUnregistersTheSensorsAndSendsWhatWasCollected() {
        // The default collect time of 60 outlasts the test, so only cleanup can send this batch.
        val collector = DynamicSensorCollector(server.baseUrl(), config(), context)
        collector.startCollecting()
        awaitUntil { sensors.listeners.size == 2 }
        send(gyroscope, 1f, 2f, 3f)

        collector.cleanup()
        assertTrue(sensors.listeners.isEmpty())
        assertFalse(collector.isActivelyCollecting)
        val batch = batch()
        // Only a gyroscope reading was sent, so the accelerometer list is empty.
        assertEquals(0, batch.accCount)
        assertEquals(listOf(listOf(1f, 2f, 3f)), batch.gyroList.values())
    }

    @Test
    fun theConfigDecidesWhichSensorsListen() {
        // disabled, or both frequencies 0: nothing is scheduled, nothing listens
        for (config in listOf(config(enabled = false), config(acc = 0, gyro = 0))) {
            // Started and cleaned up at once; with these configs no listener registers.
            DynamicSensorCollector(server.baseUrl(), config, context).apply { startCollecting() }.cleanup()
            assertTrue(sensors.listeners.isEmpty())
        }
        // the gyroscope at 0 Hz: the accelerometer alone
        val collector = DynamicSensorCollector(server.baseUrl(), config(gyro = 0), context)
        collector.startCollecting()
        awaitUntil { sensors.listeners.isNotEmpty() }
        assertEquals(1, sensors.listeners.size)
        // With the gyroscope at 0, the one listener is on the accelerometer.
        assertTrue(sensors.hasListener(sensors.listeners.single(), accelerometer))
        collector.cleanup()
    }

    @Test
    fun theProfileCallPostsTheDevice() {
        ProfileCaller(server.baseUrl(), ConfigProfile(true)).makeCall()

        awaitUntil { posted("/profile").isNotEmpty() }
        // The posted profile is compared with the Build and display values the test environment
        // reports.
        val profile = Polling.Profile.parseFrom(posted("/profile").single().bytes)
        assertEquals(Build.MANUFACTURER, profile.manufacturer)
        assertEquals(Build.MODEL, profile.model)
        assertEquals(Build.VERSION.RELEASE, profile.osVersion)
        assertEquals(Resources.getSystem().displayMetrics.widthPixels, profile.screenWidth)
        assertEquals(Resources.getSystem().displayMetrics.heightPixels, profile.screenHeight)
        assertTrue(profile.headerFields.hasTimestamp())
    }
}
