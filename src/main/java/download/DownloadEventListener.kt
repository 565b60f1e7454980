/*
 * Functional interface, so a lambda can be passed to addDownloadListener.
 */
package download

import com.renvolia.framework.base.download.AIMDownloadEvent

/** Told of each download event. */
fun interface DownloadEventListener {
    fun downloadEventReceived(evt: AIMDownloadEvent)
}
