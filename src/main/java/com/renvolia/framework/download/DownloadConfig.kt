package com.renvolia.framework.download

import lifecycle.LifecycleManager
import transformation.ImageTransformation

/**
 * How download notifications show: while [lifecycleManager] says the app is in the background, or
 * always when [showNotificationInForeground]; their images load with [imageRequestFactory].
 */
class DownloadConfig(
    var lifecycleManager: LifecycleManager? = null,
    var showNotificationInForeground: Boolean = false,
    var imageRequestFactory: ImageTransformation? = null
)
