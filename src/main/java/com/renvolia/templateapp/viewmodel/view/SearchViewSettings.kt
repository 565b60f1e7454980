/*
 * Holds optional search-view settings; init overwrites all four fields together, so omitted
 * arguments reset a field to null, except iconifiedByDefault, which falls back to true.
 */
package com.renvolia.templateapp.viewmodel.view

class SearchViewSettings : base.BaseViewModel2<Any>() {

    var accent: Int? = null
    var font: String? = null
    var iconifiedByDefault: Boolean? = null
    var queryHint: String? = null

    fun init(
        accent: Int? = null,
        font: String? = null,
        iconifiedByDefault: Boolean = true,
        queryHint: String? = null
    ) {
        this.accent = accent
        this.font = font
        this.iconifiedByDefault = iconifiedByDefault
        this.queryHint = queryHint

    }

}
