/*
 * Drives one row of a social list: init fills the title, caption and network icon from a
 * SocialItem and passes the same item to a child SocialItemVM, and the two action methods hand
 * that stored item to the attached View2. Before init both actions do nothing.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.view.view.OptionType
import base.BaseViewModel2

class SocialListItemVM : BaseViewModel2<SocialListItemVM.View2>() {

    interface View2 : BaseViewModel2.View2 {
        fun bindData(vm: SocialListItemVM) {}
        override fun bindData(data: ViewModel)
        fun onItemSelected(socialItem: SocialItem)
        fun onOptionSelected(optionType: OptionType, socialItem: SocialItem)
    }

    private var socialItem: SocialItem? = null

    var title: String? = null
    var caption: String? = null
    var socialImgRes: Int? = null

    /**
     * Child view model created through ChildAIMViewModelLazy with this instance as parent.
     */
    val socialItemVM by ChildAIMViewModelLazy(this, SocialItemVM::class)

    fun init(socialItem: SocialItem) {
        this.socialItem = socialItem

        socialItemVM.init(socialItem)

        title = socialItem.fromName
        caption = socialItem.caption

        // Any other type leaves socialImgRes as it was, which is null on a fresh instance.
        when (socialItem.type) {
            SocialItem.SocialType.FACEBOOK -> socialImgRes = R.drawable.aim_social_facebook
            SocialItem.SocialType.TWITTER -> socialImgRes = R.drawable.aim_social_twitter
            SocialItem.SocialType.INSTAGRAM -> socialImgRes = R.drawable.aim_social_instagram
            else -> Unit
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    // actions

    fun onItemSelected() {
        socialItem?.let {
            view?.onItemSelected(it)
        }
    }

    fun onOptionsSelected() {
        socialItem?.let {
            // The options action always requests SHARE.
            view?.onOptionSelected(OptionType.SHARE, it)
        }
    }

}
