/*
 * Playbar model without observers. It holds a PlayerViewModel and an optional PlaybarListener, and
 * keeps left and right custom-button visibility in LiveData while pushing each change straight to
 * the attached view. Button and search presses go to the listener and are dropped when it is null.
 * onCleared clears the wrapped PlayerViewModel and releases the listener.
 */
package playbar

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import player.viewmodel.PlayerViewModel

open class PlaybarViewModel : BaseViewModel2<PlaybarViewModel.PlaybarView>() {

    interface PlaybarView : BaseViewModel2.BaseView {
        fun bindData(vm: PlaybarViewModel)

        fun onLeftCustomButtonVisible(visible: Boolean)

        fun onRightCustomButtonVisible(visible: Boolean)
    }

    /**
     * Replaced by init; whichever instance is held when onCleared runs is the one cleared.
     */
    var playbarVM = PlayerViewModel()
    private var listener: PlaybarListener? = null

    var customButtonLeftVisible = MutableLiveData<Boolean>()
    var customButtonRightVisible = MutableLiveData<Boolean>()

    fun init(
        playbarVM: PlayerViewModel = PlayerViewModel(),
        listener: PlaybarListener?,
        leftVisible: Boolean = false,
        rightVisible: Boolean = false
    ) {
        this.playbarVM = playbarVM
        this.listener = listener

        customButtonLeftVisible.value = leftVisible
        // The view call is skipped when no view is attached, which leaves only the LiveData value.
        view?.onLeftCustomButtonVisible(leftVisible)

        customButtonRightVisible.value = rightVisible
        view?.onRightCustomButtonVisible(rightVisible)
    }

    override fun onCleared() {
        super.onCleared()
        playbarVM.onCleared()
        listener = null
    }

    fun onLeftCustomButton() {
        listener?.onLeftCustomButton()
    }

    fun onRightCustomButton() {
        listener?.onRightCustomButton()
    }

    fun onSearch() {
        listener?.onSearch()
    }

    fun setCustomButtonLeftVisible(visible: Boolean) {
        customButtonLeftVisible.value = visible
        view?.onLeftCustomButtonVisible(visible)
    }

    fun setCustomButtonRightVisible(visible: Boolean) {
        customButtonRightVisible.value = visible
        view?.onRightCustomButtonVisible(visible)
    }
}
