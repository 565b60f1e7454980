/*
 * Wraps one list row. `init` stores the item and initializes a child `ODItemVM` for content and
 * playback. It also initializes a child `MPUAdvertVM` at the row index, but only when an advert is
 * supplied. Row taps and the more-options tap are forwarded to the attached view together with the
 * stored item.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import base.BaseViewModel2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import playback.Playable

class ODListItemVM : BaseViewModel2<ODListItemVM.ODListItemView>() {

    interface ODListItemView : View {
        fun bindData(vm: ODListItemVM) {}
        fun onOdItemSelected(odItem: ODItem)
        fun onOptionSelected(option: OptionType, odItem: ODItem, vm: ODListItemVM)
    }

    private var odItem: ODItem? = null

    lateinit var strings: Languages.Language.Strings

    fun init(
        theme: Startup.LayoutType,
        odItem: ODItem,
        playlist: List<ODItem>,
        advert: Startup.Advert? = null,
        index: Int
    ) {
        this.odItem = odItem
        // The child reads its lateinit `player` and `downloadManager` here, so they must be set
        // beforehand.
        odItemVM.init(theme, odItem, playlist)
        advert?.also { mpuAdVM.init(it, index) }
    }

    val odItemVM: ODItemVM by ChildAIMViewModelLazy(this, ODItemVM::class)
    val mpuAdVM: MPUAdvertVM by ChildAIMViewModelLazy(this, MPUAdvertVM::class)

    fun isCurrentService(service: Playable?) = odItemVM.isCurrentService(service)

    fun onMoreOptionSelected() {
        // Does nothing if `init` has not run or no view is attached.
        odItem?.also { view?.onOptionSelected(OptionType.MORE, it, this) }
    }

    fun onOdItemSelected() {
        // Does nothing if `init` has not run or no view is attached.
        odItem?.also { view?.onOdItemSelected(it) }
    }
}
