package cache

/** Stand-in for the vendor ad SDK's ad cache cleaner (the SDK is not served): no ad is cached. */
object CacheCleaner {
    fun cleanup() = Unit
}
