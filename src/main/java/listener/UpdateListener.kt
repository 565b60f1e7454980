package listener

/**
 * Told what an update check found.
 */
interface UpdateListener {

    /** A newer [version] of the app than the one running is out. */
    fun onUpdateAvailable(version: String)
}
