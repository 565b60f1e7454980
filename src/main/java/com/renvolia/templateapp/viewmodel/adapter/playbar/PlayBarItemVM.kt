/*
 * Presents one play-bar entry: title, subtitle and description are recomputed on every read from
 * the wrapped item's service rather than cached. A tap on the service either asks the view to
 * switch station or starts the item's playlist at that service's position, while flipCard tracks
 * which face of the card is showing. init must supply the item and its parent play-bar ViewModel
 * first; strings must also be set before subTitle is read for a past episode.
 */
package com.renvolia.templateapp.viewmodel.adapter.playbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.playbar.PlayBarItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import dates.toDate
import dates.toDateAsString
import logging.Logger
import playback.PlaybackHelper
import base.BaseViewModel2

/**
 * The ViewModel for a single PlayBarItem
 */
class PlayBarItemVM : BaseViewModel2<PlayBarItemVM.View2>() {

    /**
     * Events interface between ViewModel and View
     */
    interface View2 : BaseViewModel2.BaseView {

        override fun bindData(owner: ViewModel)
        fun bindData(vm: PlayBarItemVM) {}

        fun expandCard()
        fun switchStation(station: Startup.Station)
    }

    /** The play bar item to represent*/
    var playBarItem: PlayBarItem? = null

    /** The parent ViewModel */
    var phoneAndTabletPlayBarVM: PhoneAndTabletPlayBarVM? = null

    /** Strings resources */
    lateinit var strings: Languages.Language.Strings

    /** Observable boolean flipCard */
    val flipCard = MutableLiveData<Boolean>()

    /**
     * Title of the play bar item's service
     */
    val title: String?
        get() {
            playBarItem?.let { pBI ->
                pBI.service?.let { service ->
                    return service.title
                }
            }
            return null
        }

    /**
     * Subtitle of the play bar item's service, depending on the specific service type
     */
    val subTitle: String?
        get() {
            // Service types other than the three below leave this null.
            var s: String? = null
            playBarItem?.let { pBI ->
                pBI.service?.let { service ->
                    when (service) {
                        is Startup.Station -> {
                            s = service.description
                        }
                        is ODItem -> {
                            // Formats the publish date as day, short month and year, for example
                            // "5 Mar 2021"; a missing or unparsable date yields null.
                            s = service.publishDate?.toDate()?.toDateAsString(format = "d MMM yyyy")
                        }
                        is Episode -> {
                            // Past episodes use the strings-based date text, so this path throws
                            // if strings was never assigned; upcoming ones show programmeDate as
                            // it is.
                            s = if (service.isInPast()) {
                                service.getDateTime(strings)
                            } else {
                                service.programmeDate
                            }
                        }
                    }
                }
            }
            return s
        }

    /**
     * Description of the play bar item's service
     */
    val description: String?
        get() {
            playBarItem?.let { pBI ->
                pBI.service?.let { service ->
                    return service.description
                }
            }
            return null
        }

    fun init(playBarItem: PlayBarItem?, parentVM: PhoneAndTabletPlayBarVM?) {
        this@PlayBarItemVM.playBarItem = playBarItem
        this@PlayBarItemVM.phoneAndTabletPlayBarVM = parentVM
    }

    override fun onCleared() {
        // Resets the card to its front face before the base class clears, so an observer still
        // attached sees the unflipped state.
        flipCard.value = false
        super.onCleared()
    }

    /**
     * Click action for service view, not the toggler
     */
    fun onServiceClicked() {
        playBarItem?.let { playBarItem ->
            playBarItem.service?.let { service ->
                when (service) {
                    is Startup.Station -> {
                        getView()?.switchStation(service)
                    }
                    else -> {
                        // A missing playlist gives -1 here, the same as a service that is not in
                        // it, so both end in the warning below.
                        val i = playBarItem.playlist?.indexOf(service) ?: -1
                        if (i >= 0) {
                            // Playback starts at the service's index, so the rest of the playlist
                            // can follow it.
                            playBarItem.playlist?.let { PlaybackHelper.play(it, i) }
                        } else Logger.w(service, "Could not find play bar item service")
                    }
                }
            }
        }
    }

    fun shouldShowInfo(): Boolean {
        // Only on-demand items and episodes have extra info; stations and unknown types do not.
        return when (playBarItem?.service) {
            is ODItem -> true
            is Episode -> true
            else -> false
        }
    }

    fun expandCard() {
        getView()?.expandCard()
    }

    fun flipCard() {
        // An unset value counts as true, so the first flip gives false, and each flip after that
        // alternates false, true, false.
        flipCard.value = !(flipCard.value ?: true)
    }
}
