package options

/** Stand-in for the vendor ad SDK's companion ad options (the SDK is not served). */
class CompanionOptions(val optimizeCompanionDisplay: Boolean = true)
