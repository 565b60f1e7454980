package playbar

/**
 * Callbacks that PlaybarViewModel forwards for its two custom buttons and for search.
 */
interface PlaybarListener {
    fun onLeftCustomButton()
    fun onRightCustomButton()
    fun onSearch()
}
