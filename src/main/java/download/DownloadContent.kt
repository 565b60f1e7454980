/*
 * DownloadManager names files after downloadFileUrl, sets contentUri when a download finishes and
 * clears it on delete.
 */
package download

/** Something that can be downloaded to the device: its title, where from, and its copy once there. */
interface DownloadContent {
    val downloadTitle: String
    val downloadFileUrl: String
    var contentUri: String?

    /** The image its notification shows, if any. */
    val downloadImageUrl: String?
        get() = null
}
