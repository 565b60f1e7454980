/*
 * Holds per-episode state used by both schedule row types. init records the episode and feature,
 * loads fallback schedule artwork and sets contentLocked from the current login state. It then
 * subscribes to login changes and starts the playback child with the episode list and the injected
 * player. Later login changes re-evaluate the lock through the feature, and onPlaybackToggle
 * either starts login or toggles playback. onCleared removes the login observer, because
 * observeForever is not tied to a lifecycle and would otherwise keep this view model reachable.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import app.playback.PlaybackViewModel
import app.theme.PrimaryColor

class ScheduleEpisodeVM(
    var style: Styles.Style,
    var strings: Languages.Language.Strings,
    var primaryColor: PrimaryColor,
    var player: Player2
) : BaseViewModel2<Any>() {

    private var feature: Startup.Station.Feature? = null

    val playableItemVM: PlaybackViewModel by ChildAIMViewModelLazy(this, PlaybackViewModel::class)

    var scheduleErrorArtImageUrl: String? = null
    var scheduleErrorArtImageRes: Int? = null

    var episode: Episode? = null
    var time: String? = null

    private val loggedInObserver = Observer<Boolean> { loggedIn ->
        updateContentLocked(this, loggedIn)
    }

    // Keeps the previous lock state when no feature has been set yet
    private fun updateContentLocked(viewModel: ScheduleEpisodeVM, loggedIn: Boolean) {
        viewModel.contentLocked.value =
            feature?.shouldLockForLoginState(loggedIn) ?: viewModel.contentLocked.value
    }

    /**
     * Remembers which LiveData was observed, so that onCleared detaches from that same instance.
     */
    private var loggedInSource: MutableLiveData<Boolean>? = null
    var contentLocked = MutableLiveData<Boolean>()

    fun init(scheduleEpisode: Episode, episodes: List<Episode>, feature: Startup.Station.Feature) {
        this.episode = scheduleEpisode
        this.feature = feature

        scheduleErrorArtImageUrl = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.SCHEDULE)
        scheduleErrorArtImageRes = TemplateAppCore.getDefaultFeatureImageRes(Startup.FeatureType.SCHEDULE)

        // Set synchronously before observing, so the row has a lock state at once; the observer
        // may then deliver the current login value again.
        contentLocked.value =  feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())
        loggedInSource = LoginRepoDelegate.loggedInObs
        loggedInSource?.observeForever(loggedInObserver)

        playableItemVM.init(scheduleEpisode, episodes, player)
        time = scheduleEpisode.getTime()
    }

    override fun onCleared() {
        super.onCleared()
        loggedInSource?.removeObserver(loggedInObserver)
    }

    fun onPlaybackToggle() {
        // Reads the login state afresh instead of relying on contentLocked. With no feature set,
        // the comparison with true fails and playback toggles.
        if (feature?.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn()) == true) {
            LoginRepoDelegate.startLoginProcess(false)
        } else {
            playableItemVM.onPlaybackToggle()
        }
    }
}
