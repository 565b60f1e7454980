/*
 * Prepares display data for one news feed item: plain-text title, formatted date, default image
 * and a locked flag that follows login state. init copies fields from the NewsItem and registers
 * loginObserver with observeForever on the login LiveData. onCleared removes that observer, so
 * init should be called once per instance. contentLocked is set once from the login state at init
 * time and then again on every login change.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import dates.toDate
import dates.toDateAsString
import feed.FeedItem
import resources.NewsResourceId
import base.BaseViewModel2

@Keep
class NewsItemVM : BaseViewModel2<Any>() {

	private var feature: Startup.Station.Feature? = null
	var theme: Startup.LayoutType? = null
	var item: FeedItem? = null
	var title: String? = null
	var time: String? = null
	var feed: Startup.Station.Feed? = null

	@DrawableRes
	var defaultImageRes: Int? = null

	private var loggedInSource: MutableLiveData<Boolean>? = null

	lateinit var primaryColor: PrimaryColor
	lateinit var strings: Languages.Language.Strings
	lateinit var style: Styles.Style

	fun init(theme: Startup.LayoutType, newsItem: NewsItem) {
		this.theme = theme
		this.item = newsItem.item
		this.feed = newsItem.feed
		this.feature = newsItem.feature
		// Parses the title as HTML and keeps the text, so "A &amp; B" becomes "A & B"; a null
		// title gives "".
		this.title = HtmlCompat.fromHtml(newsItem.item.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
		// Null when pubDate is missing or does not convert to a date.
		this.time = newsItem.item.pubDate?.toDate()?.toDateAsString(format = "EEE, d MMM yyyy")

		contentLocked.value = feature?.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())

		// The source is kept so onCleared removes the observer from the same LiveData.
		loggedInSource = LoginRepoDelegate.loggedInObs
			.apply { observeForever(loginObserver) }

		val stationId = TemplateAppCore.getCurrentStation()?.stationId
		val featureId = newsItem.feature.id
		val newsFeedId = newsItem.feed.id
		// The default image needs all three ids; if any is null, defaultImageRes keeps its
		// previous value.
		if (stationId != null && featureId != null && newsFeedId != null) {
			defaultImageRes = NewsResourceId(
				stationId,
				featureId,
				newsFeedId
			).resourceId
		}
	}

	private val loginObserver = Observer<Boolean> {
		// When there is no feature, the current locked value is kept.
		contentLocked.value = feature?.shouldLockForLoginState(it) ?: contentLocked.value
	}

	var contentLocked = MutableLiveData<Boolean?>()

	override fun onCleared() {
		super.onCleared()
		// loggedInSource is null if init never ran, so nothing is removed then.
		loggedInSource?.removeObserver(loginObserver)
	}
}
