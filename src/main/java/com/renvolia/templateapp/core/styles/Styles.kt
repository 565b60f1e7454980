/*
 * Defines the Style record that each station points to by id: optional colour strings, an overlay
 * opacity and a light or dark type.
 */
package com.renvolia.templateapp.core.styles

/**
 * The stations' styles, listed in the startup document and named by id by each station.
 */
object Styles {

    /**
     * Style defaults to LIGHT. The drawer's station tile uses a different name colour only when
     * the type is DARK.
     */
    enum class StyleType { LIGHT, DARK }

    /**
     * Every field is optional, so Style() alone is a valid light style with no colours, and
     * callers must handle each null.
     */
    class Style(
        val id: String? = null,
        val type: StyleType = StyleType.LIGHT,
        val primaryColor: String? = null,
        val primaryBackgroundColor: String? = null,
        val secondaryBackgroundColor: String? = null,
        val menuIconColor: String? = null,
        val heroIconColor: String? = null,
        val playBarBgColor: String? = null,
        /** The text colour of the home's tab titles. */
        val scheduleDayOfWeekTextColor: String? = null,
        /** How opaque (0..1) the primary colour lies over the item that plays now. */
        val nowPlayingOverlayOpacity: Float? = null
    )
}
