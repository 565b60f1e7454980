/*
 * Describes one download: what to fetch, the title and permission texts its notification uses, and
 * the progress and message text that change while it runs.
 */
package download

import permission.PermissionMessages

/**
 * A request to download [item], shown as [title] in its notification; [progress] runs from 0 to 1.
 */
class DownloadRequest(
    val title: String = "",
    val permissionMessages: PermissionMessages = PermissionMessages("", "", ""),
    val item: DownloadContent
) {
    /**
     * Every new request takes the next number from the shared counter, starting at 1, so ids are
     * distinct within one run of the app.
     */
    val id: Int = nextId++

    val content: DownloadContent
        get() = item

    var progress: Float = 0f

    /** The text its notification shows under the title. */
    var notificationMessageText: String? = null

    /**
     * The counter sits in a companion object, so all requests share one sequence.
     */
    private companion object {
        var nextId = 1
    }
}
