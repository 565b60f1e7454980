/*
 * Drives the social feed screen. init takes the current station's first social feature, stores its
 * station and feature ids, and reports the page to the indexer. It then points socialItems at the
 * repository's observable list for that feature, or at an empty MutableLiveData when the feature
 * has no id. The callback relays item actions: selection opens a web page through the indexer,
 * while sharing and action sheets go to the view. Refresh restarts the feed for the stored ids and
 * clears isRefreshing once the feed call's completion lambda runs.
 */
package com.renvolia.templateapp.viewmodel.fragment.social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.view.RefreshListener
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.shareSocialItem
import com.renvolia.templateapp.view.view.SocialItemActionCallback

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import disposable.Disposable
import share.ShareTask
import base.BaseViewModel2
import dataholder.DataHolder

class SocialFragmentVM : BaseViewModel2<SocialFragmentVM.SocialView>() {

    interface SocialView : BaseViewModel2.BaseView {
        fun bindData(vm: SocialFragmentVM)
        fun displayBottomActionSheet(
            actionSheetMetadata: ActionSheetMetadata,
            actions: List<ActionSheetAction>
        )

        fun share(shareTask: ShareTask)
    }

    private var pageIndexer: PageIndexer? = null

    private var disposable: Disposable? = null

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    private var stationId: String? = null
    private var featureId: String? = null
    var feature: Startup.Station.Feature? = null

    var socialItems = DataHolder<List<SocialItem>>()

    var callback: SocialItemActionCallback = object : SocialItemActionCallback {
        // Only the most recent disposer is kept, and that is the one onCleared disposes.
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun displayBottomActionSheet(
            actionSheetMetadata: ActionSheetMetadata,
            actions: List<ActionSheetAction>
        ) {
            view?.displayBottomActionSheet(actionSheetMetadata, actions)
        }

        override fun onSocialItemSelected(item: SocialItem) {
            // Nothing happens until init has stored an indexer, and feature may still be null at
            // this point.
            pageIndexer?.let { indexer ->
                indexer.showPageFor(
                    PageIndexer.Page.WEB,
                    feature,
                    null,
                    item
                )
            }
        }

        override fun shareSocialItem(socialItem: SocialItem) {
            // text takes precedence over caption. When both are null the message is empty, and a
            // missing link also becomes an empty string.
            val shareMessage = socialItem.text ?: socialItem.caption
            view?.share(shareSocialItem(shareMessage ?: "", socialItem.linkUrl ?: ""))
        }
    }

    var isRefreshing = MutableLiveData<Boolean>()
    var refreshListener: RefreshListener? = object : RefreshListener {
        override fun onRefresh() {
            // If either id is still null, no feed call starts and isRefreshing keeps its current
            // value.
            stationId?.let { stationId ->
                featureId?.let { featureId ->
                    TemplateAppCore.startSocialFeed(stationId, featureId) {
                        isRefreshing.value = false
                    }
                }
            }
        }
    }

    fun init(pageIndexer: PageIndexer?) {
        // first() throws when the station has no social feature, so init expects at least one.
        TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SOCIAL).let {
            feature = it.first()
            // stationId stays null when there is no current station, and that blocks refresh.
            stationId = TemplateAppCore.currentStation?.stationId
            featureId = feature?.id
        }

        this.pageIndexer = pageIndexer
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.SOCIAL, feature)

        socialItems.data = feature?.id?.let {
            SocialFeedRepo.getObservableSocialItemsForFeature(it)
        } ?: MutableLiveData()
        view?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the disposer kept through callback.acquire and drops the refresh listener so
        // later reads of refreshListener get null.
        disposable?.dispose()
        disposable = null
        refreshListener = null
    }

}
