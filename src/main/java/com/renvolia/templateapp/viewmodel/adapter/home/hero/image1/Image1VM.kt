/*
 * Keeps one hero slide and exposes its URL as heroBackgroundUrl for a View2 to bind; its state is
 * set only by init.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.image1

import com.renvolia.templateapp.core.startup.Startup
import base.BaseViewModel2

class Image1VM : BaseViewModel2<Image1VM.View2>() {

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    var heroBackgroundUrl: String? = null

    fun init(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide
        // Stays null until init runs; a later init call overwrites it.
        heroBackgroundUrl = slide.url
    }

    public override fun onCleared() {
        super.onCleared()
    }

    interface View2 : BaseViewModel2.View {

        fun bindData(vm: Image1VM) {}

    }

}
