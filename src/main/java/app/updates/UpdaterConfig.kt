package app.updates

/**
 * Where an [Updater] looks for updates when it is given no url, and how often it looks again.
 */
open class UpdaterConfig(val url: String? = null, val intervalMillis: Long = 60 * 60 * 1000L)
