/*
 * init chooses what the bar shows: the player's current service unless its state is STOPPED or
 * UNKNOWN, otherwise the given station. It then builds the bar's player view model for that
 * choice, lists the bar items and registers for player events and the now-playing track. onCleared
 * removes both registrations. The subtitle has two writers, the now-playing observer and METADATA
 * events, and whichever writes later is what shows.
 */
package com.renvolia.templateapp.viewmodel.view.playbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.theme.PlayBarBgColor
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.templateapp.core.playbar.PlayBarItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import player.viewmodel.PlayerViewModel
import playbar.PlaybarViewModel
import playback.PlayerEventListener

/**
 * The play bar of the phone and tablet screens: what plays (else the current station, which its
 * button then plays), with the track now playing as its subtitle while the station plays.
 */
class PhoneAndTabletPlayBarVM : PlaybarViewModel(), PlayerEventListener {

    /**
     * Both are lateinit and nothing here assigns them, so each must be set before its first read
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var style: Styles.Style
    lateinit var playBarBgColor: PlayBarBgColor

    val playBarItems = MutableLiveData<List<PlayBarItem>>()

    private var player: Player2? = null
    private var station: Startup.Station? = null

    /**
     * A track is shown only while the player's current service equals station. A track that
     * arrives while another service plays is ignored.
     */
    private val nowPlayingObserver = Observer<NowPlaying?> { track ->
        if (track != null && player?.currentService == station) playbarVM.setText(station?.title.orEmpty(), track.toString())
    }

    fun init(player: Player2, station: Startup.Station?) {
        this.player = player
        this.station = station
        // Any state except STOPPED and UNKNOWN counts as playing.
        val playing = player.currentService?.takeIf { player.playbackState !in setOf(AIMPlayerEvent.PlaybackState.STOPPED, AIMPlayerEvent.PlaybackState.UNKNOWN) }
        val service = playing ?: station
        init(PlayerViewModel().apply {
            init(title = service?.title.orEmpty(), subTitle = service?.description.orEmpty(), artImageUrl = service?.imageUrl.orEmpty(), player = player)
        }, listener = null)
        playbarVM.playableItemVM.setService(service)
        // The station comes first, then the playing service if it differs. Station A while B plays
        // gives [A, B]; while A plays it gives [A]; with no station and nothing playing it gives
        // []. Each item's list holds only itself.
        playBarItems.value = listOfNotNull(station, playing?.takeIf { it != station }).map { PlayBarItem(it, listOf(it)) }
        player.addPlayerEventListener(this)
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
        view?.bindData(this)
    }

    /** The stream's own title of what plays, when it sends one. */
    override fun playerEventReceived(evt: AIMPlayerEvent) {
        if (evt.event == AIMPlayerEvent.PlayerEvent.METADATA) {
            // A missing or blank title leaves the subtitle unchanged.
            evt.data?.getString("metadata_title")?.takeIf { it.isNotBlank() }?.let { playbarVM.subTitle.value = it }
        }
    }

    override fun onCleared() {
        player?.removePlayerEventListener(this)
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        super.onCleared()
    }
}
