/*
 * Keeps a single MetaDataState in a LiveData and recomputes it whenever the tracks feed's
 * now-playing item, the schedule's current episode or the player's service changes. The first
 * startObservingHeroState call hooks those three sources through listen, and onSwitchStation hooks
 * them again. Each callback runs update, which reads all three current values and passes them to
 * stateFor. The predicates at the end turn a state back into the questions callers ask. Observers
 * added here stay attached until stopObservingHeroState removes them.
 */
package com.renvolia.templateapp.core.metadata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import playback.Playable
import playback.PlayerListener

/**
 * The now-playing state of the current service ([MetaDataState]), from the player's service, the tracks
 * feed's current track and the schedule's current show; worked out again whenever one of them changes.
 */
object MetaDataRepo {

    /**
     * Starts at STATE_UNKNOWN, so currentMetaDataState and a first observer see UNKNOWN until
     * update has run.
     */
    private val heroState = MutableLiveData(MetaDataState.STATE_UNKNOWN)

    /**
     * Renames the getter on the JVM, because its default name, getCurrentMetaDataState, would
     * clash with the function below that returns the same value.
     */
    @get:JvmName("currentMetaDataStateValue")
    val currentMetaDataState: MetaDataState
        get() = heroState.value ?: MetaDataState.STATE_UNKNOWN

    fun getCurrentMetaDataState(): MetaDataState = currentMetaDataState

    /**
     * False until listen first hooks the sources; onSwitchStation clears it to force them to be
     * hooked again.
     */
    private var listening = false

    private val trackObserver = Observer<NowPlaying?> { update() }
    private val showObserver = Observer<Episode?> { update() }
    private val serviceListener = object : PlayerListener {
        override fun onServiceChanged(service: Playable?) = update()
    }

    fun startObservingHeroState(observer: Observer<MetaDataState>) {
        // listen runs first, so the state is current before observeForever hands the observer its
        // value.
        listen()
        heroState.observeForever(observer)
    }

    fun stopObservingHeroState(observer: Observer<MetaDataState>) {
        heroState.removeObserver(observer)
    }

    /** The station has changed: its tracks and schedule feeds are new, so the state is worked out again. */
    fun onSwitchStation() {
        listening = false
        listen()
    }

    private fun listen() {
        if (!listening) {
            listening = true
            // Each observer and listener is removed before it is added, so hooking again after
            // onSwitchStation replaces the registration rather than adding a second one beside it.
            TracksFeedRepo.stopObservingCurrentNowPlaying(trackObserver)
            TracksFeedRepo.startObservingCurrentNowPlaying(trackObserver)
            ScheduleFeedRepo.stopObservingCurrentEpisode(showObserver)
            ScheduleFeedRepo.startObservingCurrentEpisode(showObserver)
            Player.removeServiceChangeListener(serviceListener)
            Player.addServiceChangeListener(serviceListener)
        }
        update()
    }

    private fun update() {
        // While the player has no service, the selected station is used instead, so a station with
        // a track and no show gives STATE_TWO.
        val state = stateFor(Player.currentService ?: TemplateAppCore.currentStation, TracksFeedRepo.currentNowPlaying != null,
            ScheduleFeedRepo.getCurrentShow() != null)
        // Assigning only on change keeps observers from being called again with an equal state.
        if (state != heroState.value) heroState.value = state
    }

    /** The state for [service], while a track ([hasTrack]) and a show ([hasShow]) are on air. */
    internal fun stateFor(service: Playable?, hasTrack: Boolean, hasShow: Boolean): MetaDataState = when {
        // Order matters: an ODItem is tested before the Station check, or it would fall into
        // STATE_SIX. Only a Startup.Station reaches the track and show tests, so hasTrack=false
        // with hasShow=true gives STATE_THREE.
        service == null -> MetaDataState.STATE_UNKNOWN
        service is ODItem -> MetaDataState.STATE_FIVE
        service !is Startup.Station -> MetaDataState.STATE_SIX
        hasTrack && hasShow -> MetaDataState.STATE_ONE
        hasTrack -> MetaDataState.STATE_TWO
        hasShow -> MetaDataState.STATE_THREE
        else -> MetaDataState.STATE_FOUR
    }

    /**
     * UNKNOWN, FIVE and SIX are not live, and UNKNOWN also fails every other predicate below.
     */
    fun isLive(state: MetaDataState) = state in setOf(
        MetaDataState.STATE_ONE, MetaDataState.STATE_TWO, MetaDataState.STATE_THREE, MetaDataState.STATE_FOUR)

    fun trackNowPlaying(state: MetaDataState) = state == MetaDataState.STATE_ONE || state == MetaDataState.STATE_TWO

    fun isShowOn(state: MetaDataState) = state == MetaDataState.STATE_ONE || state == MetaDataState.STATE_THREE

    fun isThereNoMetadata(state: MetaDataState) = state == MetaDataState.STATE_FOUR

    fun isPodcastSelected(state: MetaDataState) = state == MetaDataState.STATE_FIVE || state == MetaDataState.STATE_SIX
}
