/*
 * A view-model for one web-link row that gathers the link's thumbnail URL, title and a fallback
 * image resource, then pushes itself to its attached view through bindData. A parent passes the
 * feature and the link to init, which fills the public fields the view reads. Style and strings
 * come in through the constructor, while primaryColor must be set from outside before anything
 * reads it.
 */
package com.renvolia.templateapp.viewmodel.adapter.web

import app.theme.PrimaryColor

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

import resources.FeatureImageResource

import mvvm.AIMBaseViewModel

class WebDetailItemViewVM(style: Styles.Style, strings: Languages.Language.Strings) : AIMBaseViewModel<WebDetailItemViewVM.WebDetailItemView>() {

    // -----------------------------------------------
    // region < INIT >
    // -----------------------------------------------

    // endregion < INIT >


    // -----------------------------------------------
    // region < VARS >
    // -----------------------------------------------

    private var link: Startup.Station.Link? = null
    /**
     * Kept only for reference here; the view reads the public fields below instead.
     */
    private var feature: Startup.Station.Feature? = null
    var imageUrl: String? = null
    var title: String? = null
    /**
     * Stays null unless both a current station ID and the feature's ID exist when init runs.
     */
    var defaultImageRes: Int? = null
    var style: Styles.Style = style
    var strings: Languages.Language.Strings = strings
    /**
     * Never set in this class, so reading it before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var primaryColor: PrimaryColor


    // endregion < VARS >


    // -----------------------------------------------
    // region < FUNCS >
    // -----------------------------------------------

    fun init(feature: Startup.Station.Feature, webLink: Startup.Station.Link) {
        link = webLink
        this.feature = feature
        imageUrl = webLink.getThumbnailImageUrl()
        title = webLink.title
        val id = feature.id
        // Both IDs are needed to build the FeatureImageResource, so a missing station or feature
        // ID leaves any earlier defaultImageRes in place.
        TemplateAppCore.currentStation?.stationId?.let { sId ->
            id?.let { fId ->
                defaultImageRes = FeatureImageResource(sId, fId).resourceId
            }
        }
        // Runs last so the view binds against fields that are already filled; with no view
        // attached, nothing is pushed and the view must read the fields itself later.
        getView()?.bindData(this)

    }

    override fun onCleared() {
        super.onCleared()

    }

    // endregion < FUNCS >

    interface WebDetailItemView : AIMBaseViewModel.View<WebDetailItemViewVM> {

        // -----------------------------------------------
        // region < FIELDS >
        // -----------------------------------------------

        override fun bindData(vm: WebDetailItemViewVM)

        // endregion < FIELDS >

    }

}
