package vast

/** Stand-in for the vendor ad SDK's VAST <Extension> (the SDK is not served): its ad context. */
class VastExtension(val adContext: String?)
