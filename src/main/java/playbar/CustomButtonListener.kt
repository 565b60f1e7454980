package playbar

/**
 * Callbacks that ExtendedPlaybarViewModel forwards when its left or right custom button is
 * pressed.
 */
interface CustomButtonListener {
    fun onLeftCustomButton()
    fun onRightCustomButton()
}
