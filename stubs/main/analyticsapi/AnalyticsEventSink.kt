package analyticsapi

/** Stand-in for the vendor ad SDK's analytics contract (the SDK is not served). */
interface AnalyticsEventSink
