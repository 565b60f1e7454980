/*
 * Binds one row of a news list: the item's data through a child NewsItemVM and an optional MPU
 * advert through a child MPUAdvertVM. init sets image visibility from the layout, initializes the
 * child item and initializes the advert only when one is given. Selection checks the login lock
 * before telling the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import base.BaseViewModel2

@Keep
class NewsListItemVM : BaseViewModel2<NewsListItemVM.View2>() {

	private var newsItem: NewsItem? = null
	/**
	 * Created on first access, tied to this view model.
	 */
	val newsItemVM: NewsItemVM by ChildAIMViewModelLazy(this, NewsItemVM::class)
	val mpuAdVM: MPUAdvertVM by ChildAIMViewModelLazy(this, MPUAdvertVM::class)

	val displayImage = MutableLiveData<Boolean>()

	fun init(theme: Startup.LayoutType, newsItem: NewsItem, advert: Startup.Advert? = null, position: Int) {
		this.newsItem = newsItem
		// False only for the two no-image layouts, LIST_NO_IMAGES and THEME_ONE_NOIMAGES.
		displayImage.value =
			theme != Startup.LayoutType.LIST_NO_IMAGES && theme != Startup.LayoutType.THEME_ONE_NOIMAGES
		newsItemVM.init(theme, newsItem)
		advert?.let { mpuAdVM.init(it, position) }
	}

	fun onItemSelected() {
		// Does nothing before init.
		newsItem?.let { newsItem ->
			if (newsItem.feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn()))
				LoginRepoDelegate.startLoginProcess(false)
			else view?.onNewsItemSelected(newsItem)
		}
	}

	interface View2 : BaseViewModel2.View {

		override fun bindData(owner: ViewModel)

		fun bindData(vm: NewsListItemVM) {}

		fun onNewsItemSelected(newsItem: NewsItem)
	}
}
