/*
 * Reads the title, description and areas from the area config, with an empty list when there is
 * none, then asks the view to bind. The shared listener sets the picked area on the core and asks
 * the view to move on.
 */
package com.renvolia.templateapp.viewmodel.fragment.areas

import app.area.AreaListAdapter
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

/**
 * The areas screen: the config's areas to pick one of; picking one makes it current, which loads the feeds
 * again for it, and the screen moves on.
 */
class AreasFragmentVM : BaseViewModel2<AreasFragmentVM.View>() {

    interface View : BaseViewModel2.BaseView {
        fun bindData(vm: AreasFragmentVM)
        fun proceedToNextPage()
    }

    lateinit var style: Styles.Style

    var onBoarding = false
    var title: String? = null
    var description: String? = null
    var areas: List<Startup.Area> = emptyList()

    val areaSelectedListener = object : AreaListAdapter.OnAreaSelectedListener {
        override fun onAreaSelected(area: Startup.Area) {
            // The area is set before moving on, so the next page sees it.
            TemplateAppCore.setArea(area)
            view?.proceedToNextPage()
        }
    }

    fun init(onBoarding: Boolean) {
        this.onBoarding = onBoarding
        val config = TemplateAppCore.areaConfig
        title = config?.title
        description = config?.description
        areas = config?.areas.orEmpty()
        view?.bindData(this)
    }
}
