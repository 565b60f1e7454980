/*
 * Content-belt on-demand item. init keeps the item and has a child ODItemVM set it up with the
 * layout theme and the surrounding playlist. Selection and play/pause taps arrive here. Selection
 * passes the stored item to the view, and a play/pause tap is applied to the child before the view
 * hears of it. strings is never assigned in this class, so it must be set from outside before it
 * is read.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.od

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM

import base.BaseViewModel2

class ContentBeltODItemVM : BaseViewModel2<ContentBeltODItemVM.View2>() {

    interface View2 : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: ContentBeltODItemVM) {}

        fun onPlaybackToggle()
        fun odItemSelected(odItem: ODItem)
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewModels
    ///////////////////////////////////////////////////////////////////////////
    private val odItemVMLazy: Lazy<ODItemVM> = ChildAIMViewModelLazy(this, ODItemVM::class)
    val odItemVM get() = odItemVMLazy.value

    ///////////////////////////////////////////////////////////////////////////
    // Ready for databinding
    ///////////////////////////////////////////////////////////////////////////
    lateinit var strings: Languages.Language.Strings

    ///////////////////////////////////////////////////////////////////////////
    // items
    ///////////////////////////////////////////////////////////////////////////
    lateinit var odItem: ODItem

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////
    fun init(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>, feature: Startup.Station.Feature) {
        // odItem is lateinit, so calling onODItemSelected before init throws
        // UninitializedPropertyAccessException.
        this.odItem = odItem
        // The playlist goes to the child unchanged, alongside the selected item.
        odItemVM.init(theme, odItem, playlist)
    }

    override fun onCleared() {
        super.onCleared()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Item selection
    ///////////////////////////////////////////////////////////////////////////
    fun onODItemSelected() {
        view?.odItemSelected(odItem)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Play/pause
    ///////////////////////////////////////////////////////////////////////////
    fun onPlaybackToggle() {
        // The child handles the toggle first. The view is called only afterwards, and nothing is
        // sent when no view is attached.
        odItemVM.onPlaybackToggle()

        view?.onPlaybackToggle()
    }

}
