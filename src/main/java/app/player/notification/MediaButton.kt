/*
 * Holds a notification media button's name, action and icon, exposing them through
 * MediaButtonItem; layoutId is the shared media_button layout unless the four-argument constructor
 * replaces it.
 */
package app.player.notification

import com.renvolia.framework.player.common.R
import media.MediaButtonItem

class MediaButton(
    var buttonName: String,
    var buttonAction: String?,
    var buttonImageResourceId: Int
) : MediaButtonItem {
    var layoutId: Int = R.layout.media_button

    constructor(name: String, action: String, imageResourceId: Int, layoutId: Int)
            : this(name, action, imageResourceId) {
        this.layoutId = layoutId
    }

    override val name: String
        get() = buttonName

    override val action: String?
        get() = buttonAction

    override val imageResourceId: Int
        get() = buttonImageResourceId

}
