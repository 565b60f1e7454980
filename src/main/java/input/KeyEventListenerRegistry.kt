package input

/**
 * Lets KeyEventListener instances subscribe to and unsubscribe from key input.
 */
interface KeyEventListenerRegistry {
    fun addKeyEventListener(listener: KeyEventListener)
    fun removeKeyEventListener(listener: KeyEventListener)
}
