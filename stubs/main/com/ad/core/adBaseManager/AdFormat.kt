package com.ad.core.adBaseManager

/** Stand-in for the vendor ad SDK's ad formats (the SDK is not served). */
enum class AdFormat { STANDARD, EXTENSION }
