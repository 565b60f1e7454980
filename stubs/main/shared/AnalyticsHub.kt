package shared

import analyticsapi.AnalyticsEventSink
import android.content.Context

/**
 * Stand-in for the vendor ad SDK's analytics hub (the SDK is not served): it keeps what the SDK hands
 * it and sends nothing.
 */
object AnalyticsHub {
    var mainContext: Context? = null
        private set
    var isInForeground: Boolean = false
        private set
    var analytics: AnalyticsEventSink? = null
        private set

    fun setMainContext(context: Context?) {
        mainContext = context
    }

    fun setIsInForeground(foreground: Boolean) {
        isInForeground = foreground
    }

    fun setAnalytics(sink: AnalyticsEventSink?) {
        analytics = sink
    }
}
