package app.updates

import android.content.Context
import listener.UpdateListener

/**
 * requirements of a classes which can provide content updates to the app
 */
interface Updater {

    /**
     * clear down performed
     */
    fun clearDown()

    /**
     * check for new content
     *
     * @param context indicates the context to perform checks under
     * @param url a url to check for new content
     * @param listener [UpdateListener] that will receive callbacks on the relevant events
     * @param onComplete code block to be executed on completion
     */
    fun beginCheckingForUpdates(context: Context,
                                url: String? = null,
                                listener: UpdateListener?,
                                onComplete: (() -> Unit)? = null)

}
