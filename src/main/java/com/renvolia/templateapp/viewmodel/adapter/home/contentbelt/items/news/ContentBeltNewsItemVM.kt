/*
 * Content-belt news item. init keeps the news item and has a child NewsItemVM prepare it for the
 * given layout theme. On selection, the item's feature decides from the current login state
 * whether the item is locked. A locked item starts the login process; otherwise the view is told
 * which item was chosen.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.news

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM

import base.BaseViewModel2

class ContentBeltNewsItemVM : BaseViewModel2<ContentBeltNewsItemVM.View2>() {

    interface View2 : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: ContentBeltNewsItemVM) {}

        fun onNewsItemSelected(newsItem: NewsItem)
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewModels
    ///////////////////////////////////////////////////////////////////////////
    private val newsItemVMLazy: Lazy<NewsItemVM> = ChildAIMViewModelLazy(this, NewsItemVM::class)
    val newsItemVM get() = newsItemVMLazy.value

    ///////////////////////////////////////////////////////////////////////////
    // items
    ///////////////////////////////////////////////////////////////////////////
    private var newsItem: NewsItem? = null

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////
    fun init(theme: Startup.LayoutType, newsItem: NewsItem) {
        // Kept so that onItemSelected can check its feature and pass it to the view.
        this.newsItem = newsItem
        newsItemVM.init(
            theme, newsItem
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    // Item selection
    ///////////////////////////////////////////////////////////////////////////
    fun onItemSelected() {
        // Before init there is no item, and selection does nothing.
        newsItem?.let { item ->
            item.feature.let { feature ->
                if (feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())) {
                    // When the item is locked, only the login process starts and the view gets no
                    // callback.
                    LoginRepoDelegate.startLoginProcess(false)
                } else {
                    // This call is also skipped when no view is attached.
                    view?.onNewsItemSelected(item)
                }
            }
        }
    }


}
