/*
 * Prepares the display values of one social post: init copies the image URL and text from a
 * SocialItem and converts its publish time into relative text.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.styles.Styles
import app.theme.PrimaryColor
import base.BaseViewModel2

class SocialItemVM : BaseViewModel2<Any>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor

    private var item: SocialItem? = null
    var imageUrl: String? = null
    var time: String? = null
    var text: String? = null

    fun init(item: SocialItem) {
        this.style = style
        this.strings = strings
        this.item = item

        imageUrl = item.imageUrl
        // strings must be set before init, since it formats the time, and a null publishTime
        // leaves time null.
        time = item.publishTime?.let { item.getTimeFromNow(it, strings) }
        text = item.text
    }

    override fun onCleared() {
        super.onCleared()
    }

}
