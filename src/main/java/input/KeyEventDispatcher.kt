/*
 * Fans key events out to registered listeners, in the order they were added. Each listener first
 * gets the raw event. On key down, it then also gets the callback for that key.
 */
package input

import android.view.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each key event to every registered [KeyEventListener], then, on key down, the callback of the
 * directional pad, enter, select or back key it is.
 */
class KeyEventDispatcher : KeyEventListenerRegistry {
    /**
     * A copy-on-write list lets a listener be added or removed while dispatch is iterating,
     * without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<KeyEventListener>()

    override fun addKeyEventListener(listener: KeyEventListener) {
        // addIfAbsent means each listener receives an event only once, however many times it is
        // registered.
        listeners.addIfAbsent(listener)
    }

    override fun removeKeyEventListener(listener: KeyEventListener) {
        listeners.remove(listener)
    }

    fun dispatch(event: KeyEvent) {
        listeners.forEach { listener ->
            listener.onDispatchKeyEvent(event)
            // Key-up and other actions reach only onDispatchKeyEvent. return@forEach moves on to
            // the next listener.
            if (event.action != KeyEvent.ACTION_DOWN) return@forEach
            // Key codes not listed here get no extra callback.
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> listener.onEnter()
                KeyEvent.KEYCODE_DPAD_UP -> listener.onDPadUp()
                KeyEvent.KEYCODE_DPAD_DOWN -> listener.onDPadDown()
                KeyEvent.KEYCODE_DPAD_LEFT -> listener.onDPadLeft()
                KeyEvent.KEYCODE_DPAD_RIGHT -> listener.onDPadRight()
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BUTTON_SELECT -> listener.onButtonSelect()
                KeyEvent.KEYCODE_BACK -> listener.onBack()
            }
        }
    }
}
