/*
 * Sends a one-off POST to the "profile" endpoint. makeCall launches a coroutine that checks the
 * base URL and the enabled flag, reads the advertising settings and builds the headers and body
 * with ProfileHeadersAndBodyTask on coroutineDispatcher. It then sends the request and logs start,
 * finish or error with AnalyticsLogger under the "profile" tag. No state is kept between calls.
 */
package polling

import com.ad.core.AdvertisementSettings
import com.ad.core.utils.phone.CallResult
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.datacollector.config.ConfigProfile
import com.obleno.datacollector.sensor.ProfileHeadersAndBodyTask
import com.obleno.datacollector.sensor.ProfileModelAdapterInitializer
import analytics.AnalyticsLogger
import network.HttpRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileCaller(
        val baseURL: String,
        val profileConfig: ConfigProfile,
        val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    companion object

    private val profileModelJsonAdapter by lazy(ProfileModelAdapterInitializer)

    /**
     * A blank URL is logged as MALFORMED_URL before the enabled check. A disabled config returns
     * without logging anything.
     */
    private suspend fun makeProfileCallSuspendable() {
        if (baseURL.isBlank()) {
            AnalyticsLogger.analyticsLogError(SDKError.SDKErrorCode.MALFORMED_URL, "profile")
            return
        }

        if (!profileConfig.enabled) return
        AnalyticsLogger.analyticsLogStart("profile")
        // Adds a trailing slash when missing, so "api" becomes "api/profile".
        val callBaseURL = if (baseURL.isNotEmpty() && baseURL.last() != '/') "$baseURL/" else baseURL
        val advertisingSettings = AdvertisementSettings.getAdvertisingSettingsSuspendable()
        val advertisingId = advertisingSettings.id
        val limitedAdvertising = advertisingSettings.isLimitedAdTracking

        val (success, headers, data) = constructHeadersAndBodyTask(
                advertisingId,
                limitedAdvertising
        )

        // When building the headers and body fails, BAD_DATA_AFTER_SERIALIZATION is logged and no
        // request is sent.
        if (!success) {
            AnalyticsLogger.analyticsLogError(SDKError.SDKErrorCode.BAD_DATA_AFTER_SERIALIZATION, "profile")
            return
        }

        val request = HttpRequest(
                callBaseURL + "profile", Utils.HttpMethodEnum.POST, headers, data, 60000
        )
        when (val res = request.executeSuspendingCall(coroutineDispatcher)) {
            is CallResult.Success -> {
                AnalyticsLogger.analyticsLogFinish("profile")
            }
            else -> {
                // Logs the failure's code only when it is an SDKError; any other failure is logged
                // with a null code.
                AnalyticsLogger.analyticsLogError(
                        ((res.failure as? SDKError)?.sdkErrorCode), "profile"
                )
            }
        }
    }

    /**
     * Runs ProfileHeadersAndBodyTask as the withContext block on coroutineDispatcher and returns a
     * success flag, the headers and the body.
     */
    internal suspend fun constructHeadersAndBodyTask(
            advertisingId: String,
            limited: Boolean
    ): Triple<Boolean, Map<String, String>, ByteArray> =
            withContext(
                    coroutineDispatcher,
                    ProfileHeadersAndBodyTask(advertisingId, limited, this)
            )

    fun cleanup() {
    }

    /**
     * Each call gets a new scope with a SupervisorJob and ProfileErrorHandler, so the request is
     * not tied to this object's lifetime.
     */
    internal fun makeProfileCall() {
        CoroutineScope(
                SupervisorJob() + coroutineDispatcher + ProfileErrorHandler(CoroutineExceptionHandler.Key)
        ).launch {
            makeProfileCallSuspendable()
        }
    }

    fun makeCall() {
        makeProfileCall()
    }
}
