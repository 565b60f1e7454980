/*
 * A list-row view-model for a YouTube entry that formats the entry's publish date and forwards the
 * theme and item to a child YouTubeItemVM. A tap is checked against the login state at that
 * moment: locked content starts the login flow, and anything else goes to the row's view.
 */
package com.renvolia.templateapp.viewmodel.adapter.youtube

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.login.LoginRepoDelegate

import dates.toDate
import dates.toDateAsString

import mvvm.AIMBaseViewModel

class YouTubeListItemVM : AIMBaseViewModel<YouTubeListItemVM.YouTubeListItemView>() {

    // -----------------------------------------------
    // region < INIT >
    // -----------------------------------------------

    // endregion < INIT >


    // -----------------------------------------------
    // region < VARS >
    // -----------------------------------------------

    val youTubeItemVM: YouTubeItemVM by ChildAIMViewModelLazy(this, YouTubeItemVM::class)
    /**
     * Set by init; onItemSelected ignores taps until it is non-null.
     */
    private var youTubeItem: YouTubeItem? = null
    var date: String? = null

    // endregion < VARS >


    // -----------------------------------------------
    // region < FUNCS >
    // -----------------------------------------------

    fun init(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {
        this.youTubeItem = youTubeItem
        // date becomes null if pubDate is missing or if toDate returns null.
        date = youTubeItem.item.pubDate?.let { it.toDate()?.toDateAsString(format = "d MMM yyyy HH:mm") }
        // Reading youTubeItemVM here creates the child lazily, and the child then registers its
        // own login observer.
        youTubeItemVM.init(theme, youTubeItem)
    }

    /**
     * Reads the login state again at tap time, so a row that showed as unlocked can still start
     * login if the user has since logged out.
     */
    fun onItemSelected() {
        youTubeItem?.let { ytItem ->
            ytItem.feature.let { f ->
                if (f.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn()))
                    LoginRepoDelegate.startLoginProcess(false)
                else
                    getView()?.onYouTubeItemSelected(ytItem)
            }
        }
    }

    // endregion < FUNCS >

    interface YouTubeListItemView : AIMBaseViewModel.View<YouTubeListItemVM> {
        override fun bindData(vm: YouTubeListItemVM) {
        }

        /**
         * Receives the same YouTubeItem that was given to init.
         */
        fun onYouTubeItemSelected(youTubeItem: YouTubeItem)

    }
}
