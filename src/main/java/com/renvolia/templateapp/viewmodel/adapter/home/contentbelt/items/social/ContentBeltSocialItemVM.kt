/*
 * Item view model for one social post in a content belt. init first sets up a child SocialItemVM
 * and then derives the display fields from the post. The time is read back from that child, so the
 * child's init must run before it. Selection hands the stored post to the attached View2.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.social

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.viewmodel.adapter.social.SocialItemVM

import base.BaseViewModel2

class ContentBeltSocialItemVM : BaseViewModel2<ContentBeltSocialItemVM.View2>() {
    
    // region variables
    lateinit var strings: Languages.Language.Strings
    private val socialItemVMLazy = ChildAIMViewModelLazy(this, SocialItemVM::class)

    private var socialItem: SocialItem? = null
    var title: String? = null
    var time: String? = null
    var subTitle: String? = null
    // endregion

    // region views
    interface View2 : BaseViewModel2.View {
        override fun bindData(viewLifecycleOwner: ViewModel)
        fun bindData(vm: ContentBeltSocialItemVM) {}

        fun onItemSelected(socialItem: SocialItem)
    }
    // endregion

    // region children
    fun getSocialItemVM() = socialItemVMLazy.value
    // endregion

    // region init
    fun init(socialItem: SocialItem) {
        getSocialItemVM().init(socialItem) // init social item object
        this.socialItem = socialItem
        // The title ends with a separator ready for the time, e.g. fromName "News" gives "News -
        // ".
        title = "${socialItem.fromName} - "
        // Kotlin's toString on a null time gives the text "null".
        time = getSocialItemVM().time.toString()
        // Facebook, Twitter and untyped posts show their text, and every other type shows its
        // caption.
        subTitle = if (socialItem.type == SocialItem.SocialType.FACEBOOK ||
                socialItem.type == SocialItem.SocialType.TWITTER ||
                socialItem.type == null)
                    socialItem.text
                else
                    socialItem.caption
    }
    // endregion

    // region clean up
    override fun onCleared() {
        super.onCleared()
    }
    // endregion

    fun onItemSelected() {
        // Ignored before init or when no view is attached.
        socialItem?.let { view?.onItemSelected(it) }
    }
    
}
