/*
 * Backs a video hero slide. `init` stores the slide and publishes its image URL for the view. A
 * play request then hands that same slide to the attached view, which starts playback.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.video1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide

import base.BaseViewModel2

/**
 * The view model for a video hero view - design 1
 */
class Video1VM : BaseViewModel2<Video1VM.View2>() {

    lateinit var strings: Strings

    val heroArtUrl = MutableLiveData<String>()

    var slide: HeroSlide? = null

    /**
     * Initialise the view model
     *
     * @param slide - HeroSlide
     */
    fun init(slide: HeroSlide) {
        this.slide = slide
        // Reused as the preview image URL for the video.
        heroArtUrl.value = slide.url
    }

    /**
     * On cleared
     *
     */
    override fun onCleared() {
        super.onCleared()
    }

    fun startVideoPlayback() {
        // Ignored until `init` has set a slide, or when no view is attached.
        slide?.let { s ->
            getView()?.startVideoPlayback(s)
        }
    }

    /**
     * The view interface
     *
     */
    interface View2 : BaseViewModel2.View {
        /**
         * Left empty so views bind through the typed overload below.
         */
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: Video1VM) {}
        fun startVideoPlayback(slide: HeroSlide)
    }
}
