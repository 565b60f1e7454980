/*
 * Shows the latest podcast in a hero slide. init stores the slide and passes the repository's
 * current latest podcast through refresh. It then registers an observer, so later updates also go
 * through refresh; onCleared removes that observer. refresh formats the date, sets the description
 * flag and initializes the child ODItemVM with this view model as its view. getNowPlayingMetadata
 * reads its values back from that child and from the date. player must be assigned before init,
 * because refresh reads it.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import dates.toDateAsString
import app.nowplaying.NowPlayingBase as AIMViewModel
import resources.FeatureImageResource as StationFeatureResource
import download.DownloadRequest
import app.theme.PrimaryColor
import base.BaseViewModel2
import app.playback.PlayerDownloadViewModel
import java.util.Date
import java.util.Locale

class LatestPodcast1VM : AIMViewModel<LatestPodcast1VM.View2>(),
    ODItemVM.ODItemView {

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    /**
     * Built by ChildAIMViewModelLazy with this view model as parent, on the first read of
     * odItemVM.
     */
    private val odItemVMLazy = ChildAIMViewModelLazy(this, ODItemVM::class)

    val odItemVM: ODItemVM
        get() {
            return odItemVMLazy.value
        }

    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    lateinit var primaryColor: PrimaryColor

    /**
     * Must be set before any refresh, including the one inside init, or reading this lateinit
     * property throws.
     */
    lateinit var player: Player2

    /**
     * Holds the publish date formatted as "d MMM yyyy"; it stays empty until the first refresh.
     */
    var date = MutableLiveData<String>()

    // Refreshes this slide whenever the repository publishes a new latest podcast.
    private val latestPodcastObserver = Observer<ODItem> { latestODItem ->
        onLatestPodcastChanged(this, latestODItem)
    }

    private fun onLatestPodcastChanged(
        vm: LatestPodcast1VM,
        latestODItem: ODItem?
    ) {
        // A null update is ignored, so the previously shown item stays.
        latestODItem?.apply {
            vm.refresh(this)
        }

    }

    val descriptionAvailable = MutableLiveData<Boolean>()

    /**
     * The image resource id is built only when both the item's feature id and the current station
     * id are non-null. A missing title or date falls back to an empty string.
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        return ActionSheetMetadata(
            odItemVM.odItem?.imageUrl,
            odItemVM.odItem?.feed?.thumbnailImageUrl,
            odItemVM.odItem?.feature?.id?.let { featureId ->
                TemplateAppCore.currentStation?.stationId?.let { stationId ->
                    StationFeatureResource(stationId, featureId).resourceId
                }
            },
            odItemVM.odItem?.title ?: "",
            date.value ?: ""
        )
    }

    fun onMoreInfoSelected() {
        // Does nothing while no view is attached.
        view?.onOptionSelected(OptionType.MORE_INFO)
    }

    fun refresh(latestODItem: ODItem) {
        PlayerDownloadViewModel().init(latestODItem, listOf(latestODItem), player)
        // Formats with the device's default locale, so month abbreviations follow the user's
        // language setting.
        date.value = Date(latestODItem.publishDateMs).toDateAsString(
            Locale.getDefault(),
            "d MMM yyyy"
        )

        odItemVM.init(
            Startup.LayoutType.THEME_ONE,
            latestODItem,
            listOf(latestODItem)
        )

        // Makes callbacks from the child arrive on this view model's ODItemView overrides.
        odItemVM.view = this

        // False for both a null and an empty description.
        descriptionAvailable.value = !latestODItem.description.isNullOrEmpty()
    }

    fun init(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide

        with(ODFeedRepo) {
            // Applies the current value first, so the slide fills immediately rather than waiting
            // for the next update.
            getLatestPodcast()?.apply {
                refresh(this)
            }
            startObservingLatestPodcast(latestPodcastObserver)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Removes the observer registered in init, so the repository stops calling into a cleared
        // view model.
        ODFeedRepo.stopObservingLatestPodcast(latestPodcastObserver)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        // The request is dropped if no view is attached.
        view?.startDownload(downloadRequest)
    }


    interface View2: BaseViewModel2.View {

        fun bindData(vm: LatestPodcast1VM) {}

        fun startDownload(downloadRequest: DownloadRequest)

        fun onOptionSelected(optionType: OptionType)

    }

}
