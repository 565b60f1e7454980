/*
 * init copies the current station's app list for the view to bind. The view model is itself the
 * rows' AppSelectionCallback, so selections and disposables come straight here. A selection starts
 * a view intent for the app's store url on whichever activity is current.
 */
package com.renvolia.templateapp.viewmodel.fragment.otherapps

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import activity.CurrentActivityProvider
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.view.AppSelectionCallback
import disposable.Disposable

/**
 * The other apps screen: the apps the current station's config names; choosing one opens its store page.
 */
class OtherAppsFragmentVM : BaseViewModel2<OtherAppsFragmentVM.ViewContract>(), AppSelectionCallback {

    interface ViewContract : BaseViewModel2.View {
        /**
         * The generic bindData casts its owner, so it works only when given an
         * OtherAppsFragmentVM.
         */
        override fun bindData(owner: ViewModel) = bindData(owner as OtherAppsFragmentVM)
        fun bindData(vm: OtherAppsFragmentVM)
    }

    var apps: List<Startup.Station.App> = emptyList()

    private val disposables = ArrayList<Disposable>()

    fun init(pageIndexer: PageIndexer?) {
        apps = TemplateAppCore.currentStationApps.orEmpty()
        view?.bindData(this)
    }

    override fun onAppSelected(app: Startup.Station.App) {
        // An app with no store url does nothing, and so does any selection when there is no
        // current activity.
        val url = app.storeUrl ?: return
        CurrentActivityProvider.currentActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun acquire(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        // Disposables are kept until the view model itself is cleared, not just its view.
        disposables.forEach { it.dispose() }
        disposables.clear()
        super.onCleared()
    }
}
