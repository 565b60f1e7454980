/*
 * Key input callbacks: the raw event, plus enter, the D-pad directions, select and back.
 */
package input

import android.view.KeyEvent

interface KeyEventListener {
    fun onDispatchKeyEvent(event: KeyEvent)
    fun onEnter()
    fun onDPadUp()
    fun onDPadDown()
    fun onDPadLeft()
    fun onDPadRight()
    fun onButtonSelect()
    fun onBack()
}
