/*
 * Exposes a player's title, subtitle, artwork and next/previous availability as LiveData, and
 * forwards seek and skip commands to it. init must run first: it stores the player, registers for
 * service and source changes, sets the initial text and art, and sets up the nested
 * PlaybackViewModel. Later service changes overwrite text, art and navigation flags from the new
 * Playable. onCleared unregisters and drops the player, so no callbacks reach a cleared model.
 */
package player.viewmodel

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import app.playback.ClockTimeFormatter
import app.playback.PlaybackViewModel
import app.playback.TimeStringFormatter
import playback.PlaybackSource
import playback.Playable
import playback.PlayerListener
import com.renvolia.framework.base.player.Player2

open class PlayerViewModel : BaseViewModel(), PlayerListener {

    /**
     * Null before init and after onCleared; every command uses a safe call, so during those times
     * it does nothing.
     */
    private var player: Player2? = null
    private var liveTimeFormatter: TimeStringFormatter = ClockTimeFormatter()
    private var odTimeFormatter: TimeStringFormatter = ClockTimeFormatter()

    var title: MutableLiveData<String> = MutableLiveData()
    var subTitle: MutableLiveData<String> = MutableLiveData()
    var artImageUrl: MutableLiveData<String> = MutableLiveData()
    var artImageErrorUrl: MutableLiveData<String> = MutableLiveData()
    var artImageErrorRes: MutableLiveData<Int> = MutableLiveData()

    val playableItemVM = PlaybackViewModel()

    /**
     * Both read false while there is no player.
     */
    val hasNext: MutableLiveData<Boolean> = MutableLiveData()
    val hasPrevious: MutableLiveData<Boolean> = MutableLiveData()

    private fun updateNavigationState() {
        hasNext.value =  player?.hasNext() ?: false
        hasPrevious.value =  player?.hasPrevious() ?: false
    }

    /**
     * Only player is required; the formatter defaults are the two ClockTimeFormatter fields above.
     */
    fun init(title: String = "",
             subTitle: String = "",
             artImageUrl: String = "",
             artImageErrorUrl: String? = null,
             artImageErrorRes: Int? = null,
             player: Player2,
             liveTimeStringFormatter: TimeStringFormatter = liveTimeFormatter,
             odTimeStringFormatter: TimeStringFormatter = odTimeFormatter) {
        with (player) {

            this@PlayerViewModel.player = this

            addServiceChangeListener(this@PlayerViewModel)

            setText(title, subTitle)

            setArtImage(artImageUrl, artImageErrorUrl, artImageErrorRes)

            playableItemVM.init(this.currentService, null, this, liveTimeStringFormatter, odTimeStringFormatter)

            updateNavigationState()

        }
    }

    override fun onCleared() {
        super.onCleared()
        player?.removeServiceChangeListener(this)
        player = null
        playableItemVM.onCleared()
    }

    fun seekBackward() {
        player?.seekBackward()
    }

    fun seekForward() {
        player?.seekForward()
    }

    fun skipBackward() {
        player?.skipBackward()
    }

    fun skipForward() {
        player?.skipForward()
    }

    fun setText(title: String = "", subTitle: String = "") {
        this.title.value = title
        this.subTitle.value = subTitle
    }

    fun setArtImage(artImageUrl: String, artErrorUrl: String? = null, artErrorRes: Int? = null) {
        this.artImageUrl.value = artImageUrl
        this.artImageErrorUrl.value = artErrorUrl
        this.artImageErrorRes.value = artErrorRes
    }

    //region PlayerListener

    override fun onServiceChanged(service: Playable?) {
        playableItemVM.setNewService(service)
        // A null service yields empty title and subtitle, an empty image URL, an empty error URL
        // and -1 as the error resource, unlike init, whose error defaults are null.
        setText(service?.title ?: "", service?.description ?: "")
        setArtImage(service?.imageUrl ?: "",
            service?.imageErrorUrl ?: "",
            service?.imageErrorRes ?: -1)
        updateNavigationState()
    }

    override fun onSourceChanged(source: PlaybackSource?) {
        // A source change refreshes only the nested playback model; text, art and navigation flags
        // keep their values.
        playableItemVM.setNewService(player?.currentService)
    }

    //endregion

}
