/*
 * One callback, taking the link's url and an optional title.
 */
package callbacks

/** Opens a web link, with the title to share it under. */
interface WebLinkCallback {
    fun openWebLink(url: String, title: String?)
}
