/*
 * Item view model for one track in a content belt. It wraps a child TrackItemVM and acts as that
 * child's TrackItemView. init passes the theme, track, playable and position to the child and then
 * attaches itself as the child's view. Option taps from the child are relayed unchanged to this
 * item's own View2, so the outer view never deals with the child's callbacks directly.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.tracks

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM

import base.BaseViewModel2

import playback.Playable

class ContentBeltTrackItemVM : BaseViewModel2<ContentBeltTrackItemVM.View2>(),
                               TrackItemVM.TrackItemView {

    // region variables
    lateinit var strings: Languages.Language.Strings
    private val trackItemVMLazy = ChildAIMViewModelLazy(this, TrackItemVM::class)
    // endregion

    // region views
    interface View2 : BaseViewModel2.View {
        override fun bindData(viewLifecycleOwner: ViewModel)
        fun bindData(vm: ContentBeltTrackItemVM) {}

        fun onOptionSelected(type: OptionType, track: TrackType)
    }
    // endregion

    // region children
    fun getTrackItemVM() = trackItemVMLazy.value
    // endregion

    // region init
    fun init(theme: Startup.LayoutType, track: NowPlaying, playableItem: Playable, position: Int) {
        // Unlike the station item, here the child is initialised before the view is attached, so
        // no view is attached while the child's init runs.
        getTrackItemVM().init(theme, track, playableItem, position = position)
        getTrackItemVM().setView(this)
    }
    // endregion

    // region clean up
    override fun onCleared() {
        super.onCleared()
    }
    // endregion

    // region track item view
    override fun onOptionSelected(type: OptionType, track: TrackType) {
        // When no outer view is attached, the option is dropped.
        view?.onOptionSelected(type, track)
    }

    override fun bindData(vm: TrackItemVM) {
        super.bindData(vm)
    }
    // endregion
}
