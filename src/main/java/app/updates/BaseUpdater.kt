/*
 * Abstract Updater that adds a mutable config of an UpdaterConfig subtype; subclasses supply
 * update checking, clearDown and the config itself.
 */
package app.updates

import android.content.Context
import listener.UpdateListener

/**
 * Base class for [Updater] that contains a [config]
 */
abstract class BaseUpdater<updaterConfig : UpdaterConfig> : Updater {

    abstract override fun beginCheckingForUpdates(context: Context,
                                                  url: String?,
                                                  listener: UpdateListener?,
                                                  onComplete: (() -> Unit)?)

    abstract override fun clearDown()

    abstract var config: updaterConfig

}
