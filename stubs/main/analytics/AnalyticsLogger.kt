// Stand-in for the ad SDK's own analytics (the vendor's ad services are not rebuilt here): it writes each call's
// start, finish and error to the log.
package analytics

import android.util.Log
import com.obleno.common.SDKError

object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    fun analyticsLogStart(call: String) {
        Log.d(TAG, "$call: start")
    }

    fun analyticsLogFinish(call: String) {
        Log.d(TAG, "$call: finish")
    }

    fun analyticsLogError(code: SDKError.SDKErrorCode?, call: String) {
        Log.w(TAG, "$call: error $code")
    }
}
