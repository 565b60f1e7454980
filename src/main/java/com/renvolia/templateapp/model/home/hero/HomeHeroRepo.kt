package com.renvolia.templateapp.model.home.hero

import com.renvolia.templateapp.core.TemplateAppCore

/**
 * The home's hero: which station's slides it shows. The slides' own answers (numbers, e-mail, ad actions)
 * join with the home's hero slides.
 */
object HomeHeroRepo {

    var stationId: String? = null
        private set

    /** The current station has changed: the hero now serves it. */
    fun onSwitchStation() {
        stationId = TemplateAppCore.currentStation?.stationId
    }
}
