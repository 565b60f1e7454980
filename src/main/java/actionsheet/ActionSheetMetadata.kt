package actionsheet

/**
 * What an action sheet is about: its image (or the one to show when that fails) and its two lines.
 */
class ActionSheetMetadata(
    val tileImageUrlNormal: String?,
    val tileImageUrlError: String?,
    val imageErrorRes: Int?,
    val title: String,
    val subTitle: String
)
