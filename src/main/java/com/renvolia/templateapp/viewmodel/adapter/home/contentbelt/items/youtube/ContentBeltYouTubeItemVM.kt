/*
 * Wraps a YouTube item in the home content belt and hands its display to a child YouTubeItemVM,
 * created lazily through ChildAIMViewModelLazy and set up by init. A tap is gated by the item's
 * feature: when the feature reports a lock for the current login state, the login flow starts
 * instead of the view being told about the selection.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.youtube

import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM
import base.BaseViewModel2

class ContentBeltYouTubeItemVM : BaseViewModel2<ContentBeltYouTubeItemVM.ContentBeltYouTubeItemView>() {

    // Base
    interface ContentBeltYouTubeItemView : BaseViewModel2.BaseView {
        override fun bindData(vmOwner: ViewModel)

        fun bindData(vm: ContentBeltYouTubeItemVM) {}

        fun onItemSelected(youTubeItem: YouTubeItem)
    }

    // Properties
    private val youTubeItemVMLazy = ChildAIMViewModelLazy(this, YouTubeItemVM::class)

    val youTubeItemVM: YouTubeItemVM
        get() = youTubeItemVMLazy.value

    private var youTubeItem: YouTubeItem? = null

    // Functions
    fun init(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {

        this.youTubeItem = youTubeItem

        youTubeItemVM.init(
            theme,
            youTubeItem
        )
    }

    fun onItemSelected() {
        // A null item or feature makes this comparison false, so the tap goes to the else branch.
        if (youTubeItem?.feature?.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn()) == true) {
            LoginRepoDelegate.startLoginProcess(false)
        } else {
            youTubeItem?.let { youTubeItem ->
                view?.onItemSelected(youTubeItem)
            }
        }
    }

}
