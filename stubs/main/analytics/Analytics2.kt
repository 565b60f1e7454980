package analytics

import analyticsapi.AnalyticsEventSink

/** Stand-in for the vendor ad SDK's analytics (the SDK is not served): it records nothing. */
class Analytics2 : AnalyticsEventSink
