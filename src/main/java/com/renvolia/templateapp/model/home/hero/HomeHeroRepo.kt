/*
 * Resolves the contact details a home hero slide acts on. Each lookup first asks the now-playing
 * track for a link of the needed type, but only when the slide allows ad actions. Otherwise it
 * falls back to the current station's own value.
 */
package com.renvolia.templateapp.model.home.hero

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo

/**
 * The home's hero: which station's slides it shows. The slides' own answers (numbers, e-mail, ad actions)
 * join with the home's hero slides.
 */
object HomeHeroRepo {

    /**
     * Null until onSwitchStation runs, or when no station is current.
     */
    var stationId: String? = null
        private set

    /** The current station has changed: the hero now serves it. */
    fun onSwitchStation() {
        stationId = TemplateAppCore.currentStation?.stationId
    }

    /** Whether [slide] offers the playing [track]'s own actions (an advert's call, text, e-mail, web links). */
    fun isAdActionsSupported(slide: Startup.Station.Feature.HeroSlide?, track: TrackType?): Boolean =
        slide?.adActionsEnabled == true && track != null

    /**
     * Example: with ad actions off or nothing playing, this returns the station telephone; with
     * them on, a track TEL link wins.
     */
    fun getPhoneNumberForSlide(slide: Startup.Station.Feature.HeroSlide?): String? =
        trackLink(slide, TrackType.LinkType.TEL) ?: TemplateAppCore.currentStationTelephone

    fun getSmsNumberForSlide(slide: Startup.Station.Feature.HeroSlide?): String? =
        trackLink(slide, TrackType.LinkType.SMS) ?: TemplateAppCore.currentStationSMSNumber

    fun getEmailForSlide(slide: Startup.Station.Feature.HeroSlide?): String? =
        trackLink(slide, TrackType.LinkType.EMAIL) ?: TemplateAppCore.currentStationEmail

    /** The current station's hero slides (its home feature's). */
    fun getHeroSlides(): List<Startup.Station.Feature.HeroSlide> =
        TemplateAppCore.currentStationHomeFeature?.heroSlides.orEmpty()

    /**
     * Null whenever the slide and track fail isAdActionsSupported, or the track has no link of
     * that type.
     */
    private fun trackLink(slide: Startup.Station.Feature.HeroSlide?, type: TrackType.LinkType): String? =
        TracksFeedRepo.currentNowPlaying?.takeIf { isAdActionsSupported(slide, it) }?.getLinkUrlForType(type)
}
