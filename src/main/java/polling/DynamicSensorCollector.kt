/*
 * Samples the accelerometer and gyroscope in repeating windows and uploads each window's readings
 * as one POST to the "dynamic" endpoint. startCollecting creates a one-thread scheduler, and
 * scheduleCollectionCycles then opens a window at once and again every cycleInterval seconds. Each
 * window registers the sensor listeners and schedules a stop collectDuration seconds later.
 * Stopping unregisters the listeners and hands a snapshot of accDataList and gyroDataList to
 * sendData, which launches the upload coroutine. The two lists are guarded by this instance's
 * monitor, and cleanup stops the cycle and flushes any open window.
 */
package polling

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.annotation.VisibleForTesting
import com.ad.core.AdvertisementSettings
import com.ad.core.utils.phone.CallResult
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.datacollector.config.ConfigDynamic
import com.obleno.datacollector.internal.model.SensorDataModel
import com.obleno.datacollector.sensor.DynamicHeadersAndBodyTask
import com.obleno.datacollector.sensor.DynamicModelAdapterInitializer
import analytics.AnalyticsLogger
import network.HttpRequest
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DynamicSensorCollector(
        val baseURL: String,
        val dynamicConfig: ConfigDynamic,
        context: Context?,
        val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    companion object
    /**
     * Null before startCollecting and after cleanup; startCollectionWindow checks it to skip a
     * cycle that fires after shutdown.
     */
    private var executor: ScheduledThreadPoolExecutor? = null
    private var cycleTask: ScheduledFuture<*>? = null
    private var collectTask: ScheduledFuture<*>? = null
    @VisibleForTesting
    internal var isActivelyCollecting = false
        private set
    /**
     * Start time of the open window, later sent as the upload timestamp; null when no window is
     * open.
     */
    private var collectorStartEpoch: Long? = null
    private val dynamicModelJsonAdapter by lazy(DynamicModelAdapterInitializer)
    private val sensorManager = context?.let {
        it.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }
    private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    internal val accDataList = ArrayList<SensorDataModel>()
    internal val gyroDataList = ArrayList<SensorDataModel>()

    private val accListener: AccelerometerListener = AccelerometerListener(this)
    private val gyroListener: GyroscopeListener = GyroscopeListener(this)

    /**
     * Called on the executor thread once per cycle; opens a window and arranges its end.
     */
    private fun startCollectionWindow() {
        synchronized(this){
            if (executor == null) return
            collectorStartEpoch = Utils.currentTimeMillis
            setSensorListening(shouldListen = true)
        }
        // Cancelling the pending stop means a new window replaces it, so only the latest window's
        // stop runs; for example, with cycleInterval 3 and collectDuration 5, each stop is
        // cancelled before it fires.
        collectTask?.cancel(false)
        // Stop listening once the configured collect duration (seconds) has elapsed
        collectTask = executor?.schedule(
            {
                synchronized(this){
                    setSensorListening(shouldListen = false)
                }
            },
            (dynamicConfig.collectDuration * 1000).toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Starts or stops the listeners; stopping also flushes the window's data through sendData, so
     * every caller holds the monitor.
     */
    private fun setSensorListening(shouldListen: Boolean) {
        if (shouldListen == isActivelyCollecting) return

        isActivelyCollecting = shouldListen

        if (shouldListen) {
            // The flag was already set to true above, so it is reset here to keep it matching the
            // unregistered listeners.
            if (!dynamicConfig.enabled){
                isActivelyCollecting = false
                return
            }
            // Sampling period in microseconds derived from the frequency in Hz
            if (dynamicConfig.accelerometer.frequency != 0) {
                sensorManager?.registerListener(
                    accListener,
                    accelerometer,
                    1_000_000 / dynamicConfig.accelerometer.frequency
                )
            }
            if (dynamicConfig.gyroscope.frequency != 0) {
                sensorManager?.registerListener(
                    gyroListener,
                    gyroscope,
                    1_000_000 / dynamicConfig.gyroscope.frequency
                )
            }
        } else {
            sensorManager?.unregisterListener(accListener)
            sensorManager?.unregisterListener(gyroListener)
            // Only a window that was actually opened is uploaded, so a stop without a start sends
            // nothing.
            collectorStartEpoch?.let {
                sendData(it)
            }
            collectorStartEpoch = null
            synchronized(this) {
                accDataList.clear()
                gyroDataList.clear()
            }
        }
    }

    /**
     * Schedules no cycles when collection is disabled or both frequencies are zero, because no
     * listener would be registered.
     */
    private fun scheduleCollectionCycles() {
        if (!dynamicConfig.enabled || (dynamicConfig.accelerometer.frequency == 0 &&
                        dynamicConfig.gyroscope.frequency == 0)
        ) return
        cycleTask?.cancel(false)
        // The first window opens immediately (delay 0), then repeats every cycleInterval seconds
        // converted to milliseconds.
        cycleTask = executor?.scheduleAtFixedRate(
            { startCollectionWindow() },
            0,
            (dynamicConfig.cycleInterval * 1000).toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Runs DynamicHeadersAndBodyTask as the withContext block on coroutineDispatcher; the Triple
     * holds a success flag, the request headers and the body bytes.
     */
    internal suspend fun constructHeadersAndBodyTask(
        advertisingId: String,
        limited: Boolean,
        timestamp: Long,
        accData: List<SensorDataModel>,
        gyroData: List<SensorDataModel>
    ): Triple<Boolean, Map<String, String>, ByteArray> =
        withContext(
            coroutineDispatcher,
            DynamicHeadersAndBodyTask(advertisingId, limited, timestamp, accData, gyroData, this)
        )

    /**
     * Tasks are cancelled first so no new window opens. Then, while holding the lock, any open
     * window is stopped and flushed before the executor is dropped.
     */
    fun cleanup() {
        cycleTask?.cancel(false)
        cycleTask = null
        collectTask?.cancel(false)
        collectTask = null
        synchronized(this){
            setSensorListening(false)
            executor?.shutdown()
            executor = null
        }
    }

    /**
     * Each upload gets its own scope with a SupervisorJob, so cleanup does not cancel it;
     * exceptions go to the CollectorErrorHandler in the context.
     */
    internal fun makeDynamicCall(timestamp: Long, accData: List<SensorDataModel>, gyroData: List<SensorDataModel>) {
        CoroutineScope(
            SupervisorJob() + coroutineDispatcher + CollectorErrorHandler(CoroutineExceptionHandler.Key)
        ).launch {
            makeDynamicCallSuspendable(timestamp, accData, gyroData)
        }
    }

    private suspend fun makeDynamicCallSuspendable(timestamp: Long, accData: List<SensorDataModel>, gyroData: List<SensorDataModel>) {
        if (baseURL.isBlank()) {
            AnalyticsLogger.analyticsLogError(SDKError.SDKErrorCode.MALFORMED_URL, "dynamic")
            return
        }
        if (!dynamicConfig.enabled) return
        AnalyticsLogger.analyticsLogStart("dynamic")
        // A single slash is added when missing, so "api" and "api/" both lead to "api/dynamic".
        val callBaseURL = if (baseURL.isNotEmpty() && baseURL.last() != '/') "$baseURL/" else baseURL
        val advertisingSettings = AdvertisementSettings.getAdvertisingSettingsSuspendable()
        val advertisingId = advertisingSettings.id
        val limitedAdvertising = advertisingSettings.isLimitedAdTracking
        val (success, headers, data) = constructHeadersAndBodyTask(
                advertisingId,
                limitedAdvertising,
                timestamp,
                accData,
                gyroData
        )

        // A serialization failure is logged and the request is skipped.
        if (!success) {
            AnalyticsLogger.analyticsLogError(SDKError.SDKErrorCode.BAD_DATA_AFTER_SERIALIZATION, "dynamic")
            return
        }

        val request = HttpRequest(
            callBaseURL + "dynamic", Utils.HttpMethodEnum.POST, headers, data, 60000
        )
        when (val res = request.executeSuspendingCall(coroutineDispatcher)) {
            is CallResult.Success -> {
                AnalyticsLogger.analyticsLogFinish("dynamic")
            }
            else -> {
                // The error code is taken from the failure only when it is an SDKError; otherwise
                // null is logged.
                AnalyticsLogger.analyticsLogError(
                    ((res.failure as? SDKError)?.sdkErrorCode), "dynamic"
                )
            }
        }
    }

    /**
     * Copies and clears both lists under the lock, so readings that arrive during the upload land
     * in empty lists. The upload is skipped when both copies are empty.
     */
    internal fun sendData(timestamp: Long) {
        val accDataCopy: List<SensorDataModel>
        val gyroDataCopy: List<SensorDataModel>
        synchronized(this) {
            accDataCopy = accDataList.toList()
            gyroDataCopy = gyroDataList.toList()
            accDataList.clear()
            gyroDataList.clear()
        }
        if (accDataCopy.isNotEmpty() || gyroDataCopy.isNotEmpty()) {
            makeDynamicCall(timestamp, accDataCopy, gyroDataCopy)
        }
    }

    fun startCollecting() {
        // Replaces any earlier executor so that repeated calls keep only one schedule running.
        executor?.shutdown()
        executor = ScheduledThreadPoolExecutor(1)
        scheduleCollectionCycles()
    }
}
