/*
 * Backs one on-demand list row. `init` copies display text out of an `ODItem` and resolves a
 * fallback image id. It then hands the item, its playlist, the player and the download manager to
 * a child `PlayerDownloadViewModel`, which runs playback and downloads. A forever-observer on the
 * shared login LiveData keeps `contentLocked` in step with the feature's lock rule until
 * `onCleared` removes it. `player` and `downloadManager` must be set before `init`, which reads
 * both.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import dates.toDate
import dates.toDateAsString
import download.DownloadManager
import download.DownloadRequest
import playback.Playable
import app.playback.PlayerDownloadViewModel
import resources.ResourceIdResolver
import app.theme.PrimaryColor

class ODItemVM : BaseViewModel2<ODItemVM.ODItemView>() {

    interface ODItemView : View {
        fun bindData(vm: ODItemVM) {}
        fun startDownload(downloadRequestModel: DownloadRequest)
    }

    var theme: Startup.LayoutType? = null
    var odItem: ODItem? = null

    var title: String? = null
    var publishDate: String? = null

    lateinit var downloadManager: DownloadManager
    private var downloadRequest: DownloadRequest? = null

    private var loggedInSource: MutableLiveData<Boolean>? = null

    var defaultImageRes: Int? = null

    lateinit var player: Player2

    lateinit var primaryColor: PrimaryColor

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    val downloadableItemVM: PlayerDownloadViewModel by ChildAIMViewModelLazy(
        this, PlayerDownloadViewModel::class
    )

    /**
     * Builds the request from the current item at call time and leaves starting it to the view;
     * does nothing before `init` sets `odItem`.
     */
    fun download() {
        odItem?.also {
            view?.startDownload(
                DownloadRequest(
                    it.downloadTitle,
                    item = it
                )
            )
        }
    }

    fun init(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>) {
        this.theme = theme
        this.odItem = odItem

        // A missing or unparseable date leaves `publishDate` null; otherwise it shows day, short
        // month name and four-digit year.
        publishDate = odItem.publishDate?.toDate()?.toDateAsString(format = "d MMM yyyy")
        // Decodes HTML entities and tags in the feed title to plain text.
        title = HtmlCompat.fromHtml(odItem.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        // Sets the lock from the login state now, so it is correct before any login change
        // arrives.
        contentLocked.value =
            odItem.feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())
        // `observeForever` is not lifecycle-bound, so the source is kept for `onCleared` to
        // unsubscribe.
        loggedInSource = LoginRepoDelegate.loggedInObs.also {
            it.observeForever(loggedInObserver)
        }

        // `.also` runs even when `stationId` is null; the null check then skips resolving and
        // leaves `defaultImageRes` as it was.
        TemplateAppCore.currentStation?.stationId.also { stationId ->
            val featureId = odItem.feature.id
            val sourceId = odItem.feed.id
            if (stationId != null && featureId != null && sourceId != null) {
                ResourceIdResolver(
                    stationId,
                    featureId,
                    sourceId
                ).resourceId
                    .also {
                        defaultImageRes = it
                    }
            }
        }

        downloadRequest = DownloadRequest(item = odItem)
        // Throws if `player` or `downloadManager` is still unassigned.
        downloadableItemVM.init(
            service = odItem,
            list = playlist,
            player = player,
            downloadManager = downloadManager
        )
    }

    fun isCurrentService(service: Playable?) = downloadableItemVM.isCurrentService(service)

    override fun onCleared() {
        super.onCleared()
        // Without this, the shared login LiveData would keep holding this view model.
        loggedInSource?.removeObserver(loggedInObserver)
    }

    // PLAYBACK

    fun onPlaybackToggle() {
        // Checks the login state live rather than trusting `contentLocked`; locked items start
        // login instead of playing.
        if (odItem?.feature?.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn()) == true)
            LoginRepoDelegate.startLoginProcess(false)
        else downloadableItemVM.onPlaybackToggle()
    }

    // LOGIN STATE

    var contentLocked = MutableLiveData<Boolean>()

    private fun onLoginStateChanged(vm: ODItemVM, loggedIn: Boolean) =
        vm.apply {
            // A null result, such as no item yet, keeps the previous value instead of clearing it.
            contentLocked.value = odItem?.feature?.shouldLockForLoginState(loggedIn)
                ?: contentLocked.value
        }

    private val loggedInObserver = Observer<Boolean> { onLoginStateChanged(this, it) }

}
