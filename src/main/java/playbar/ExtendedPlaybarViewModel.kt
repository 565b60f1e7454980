/*
 * Drives a playbar view. Left and right custom-button visibility is kept in LiveData and also
 * pushed straight to the attached view, and presses go to an optional CustomButtonListener.
 * Whether next, previous and seek are available is read from the wrapped PlayerViewModel and
 * relayed to the view through forever observers. init attaches those observers to the
 * PlayerViewModel it receives, and onCleared detaches them from that same instance before clearing
 * it.
 */
package playbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import player.viewmodel.PlayerViewModel

open class ExtendedPlaybarViewModel : BaseViewModel2<ExtendedPlaybarViewModel.ExtendedPlaybarView>() {

    interface ExtendedPlaybarView : BaseViewModel2.BaseView {

        /**
         * Has an empty default body, so views may leave it out.
         */
        fun bindData(vm: PlaybarViewModel) {}

        fun onLeftCustomButtonVisible(visible: Boolean)

        fun onRightCustomButtonVisible(visible: Boolean)

        fun onSeekButtonsVisible(visible: Boolean)

        fun onSkipForwardButtonVisible(visible: Boolean)

        fun onSkipBackwardButtonVisible(visible: Boolean)

    }

    /**
     * Replaced by init; whichever instance is held when onCleared runs has its observers removed
     * and is cleared.
     */
    var playbarVM = PlayerViewModel()

    private var listener: CustomButtonListener? = null

    var customButtonLeftVisible = MutableLiveData<Boolean>()
    var customButtonRightVisible = MutableLiveData<Boolean>()

    /**
     * Held in fields so that onCleared can remove the same Observer instances init registered.
     * Each one forwards the new value to the view and does nothing while no view is attached.
     */
    private val hasNextObserver = Observer<Boolean> { notifySkipForwardButtonVisible(it) }
    private val hasPreviousObserver = Observer<Boolean> { notifySkipBackwardButtonVisible(it) }
    private val canSeekObserver = Observer<Boolean> { notifySeekButtonsVisible(it) }

    private fun notifySeekButtonsVisible(visible: Boolean) {
        view?.onSeekButtonsVisible(visible)
    }

    private fun notifySkipForwardButtonVisible(visible: Boolean) {
        view?.onSkipForwardButtonVisible(visible)
    }

    private fun notifySkipBackwardButtonVisible(visible: Boolean) {
        view?.onSkipBackwardButtonVisible(visible)
    }

    fun init(
        playbarVM: PlayerViewModel = PlayerViewModel(),
        listener: CustomButtonListener?,
        leftVisible: Boolean = false,
        rightVisible: Boolean = false
    ) {
        this.playbarVM = playbarVM
        this.listener = listener

        customButtonLeftVisible.value = leftVisible
        // The value is stored for later readers and also sent to the view now; if no view is
        // attached yet, only the LiveData keeps it.
        view?.onLeftCustomButtonVisible(leftVisible)

        customButtonRightVisible.value = rightVisible
        view?.onRightCustomButtonVisible(rightVisible)

        // observeForever has no lifecycle owner, so these stay active until onCleared removes
        // them. If a LiveData already holds a value, it is delivered at once, so the view gets the
        // initial button states.
        playbarVM.hasNext.observeForever(hasNextObserver)
        playbarVM.hasPrevious.observeForever(hasPreviousObserver)
        playbarVM.playableItemVM.canSeek.observeForever(canSeekObserver)
    }

    override fun onCleared() {
        super.onCleared()
        playbarVM.hasNext.removeObserver(hasNextObserver)
        playbarVM.hasPrevious.removeObserver(hasPreviousObserver)
        playbarVM.playableItemVM.canSeek.removeObserver(canSeekObserver)
        playbarVM.onCleared()
        listener = null
    }

    /**
     * With no listener set, or after onCleared, presses are ignored.
     */
    fun onLeftCustomButton() {
        listener?.onLeftCustomButton()
    }

    fun onRightCustomButton() {
        listener?.onRightCustomButton()
    }

    /**
     * Mirrors init: updates the LiveData and notifies the view directly.
     */
    fun setCustomButtonLeftVisible(visible: Boolean) {
        customButtonLeftVisible.value = visible
        view?.onLeftCustomButtonVisible(visible)
    }

    fun setCustomButtonRightVisible(visible: Boolean) {
        customButtonRightVisible.value = visible
        view?.onRightCustomButtonVisible(visible)
    }
}
