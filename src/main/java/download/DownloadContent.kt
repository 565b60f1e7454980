package download

/** Something that can be downloaded to the device: its title, where from, and its copy once there. */
interface DownloadContent {
    val downloadTitle: String
    val downloadFileUrl: String
    var contentUri: String?
}
