package actionsheet

/**
 * An entry of an action sheet: its label, its icon and what choosing it does.
 */
class ActionSheetAction(val title: String, val iconResId: Int? = null, val onSelected: () -> Unit)
