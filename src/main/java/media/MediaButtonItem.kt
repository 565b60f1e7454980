/*
 * A read-only contract in which only action may be null.
 */
package media

/**
 * A button of the media notification: its label, the action it sends the player and its icon.
 */
interface MediaButtonItem {
    val name: String
    val action: String?
    val imageResourceId: Int
}
