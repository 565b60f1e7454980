/*
 * Exposes whether the player's current source has type IP_OD, so a live indicator can show, and
 * lets the user return to the station stream. init needs player assigned first; it sets the
 * initial value and registers as a listener, which onCleared unregisters.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import mvvm.AIMBaseViewModel
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.SourceType
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import playback.PlaybackSource
import playback.Playable
import playback.PlayerListener
import app.theme.PrimaryColor

class LiveIndicatorVM : BaseViewModel2<LiveIndicatorVM.View2>(), PlayerListener {

    interface View2 : AIMBaseViewModel.View<LiveIndicatorVM> {
        override fun bindData(vm: LiveIndicatorVM) {}
        fun switchToLiveSelected()
    }

    lateinit var player: Player2
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    val visible = MutableLiveData(false)

    //region // INIT
    fun init() {
        visible.value = player.currentSource?.sourceType == SourceType.IP_OD

        // add listener
        player.addServiceChangeListener(this)
    }
    //endregion

    //region // LIFECYCLE / OBSERVERS / BINDERS / LISTENERS
    override fun onCleared() {
        super.onCleared()
        player.removeServiceChangeListener(this)
    }
    override fun onServiceChanged(podcast: Playable?) = Unit
    override fun onSourceChanged(source: PlaybackSource?) {
        // postValue queues the update onto the main thread, so this callback may arrive on any
        // thread.
        visible.postValue(source?.sourceType == SourceType.IP_OD)
    }
    //endregion

    //region // PUBLIC
    fun switchToLive() {
        // Starts the current station before notifying the view; with no current station only the
        // view callback runs.
        TemplateAppCore.getCurrentStation()?.play()
        view?.switchToLiveSelected()
    }
    //endregion
}
