/*
 * Reports a tapped option together with its hero slide, which may be null.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.core.startup.Startup

/** Told when a hero slide's option is tapped. */
interface OptionSelectionListener {
    fun onOptionSelected(type: OptionType, slide: Startup.Station.Feature.HeroSlide?)
}
