/*
 * Item view model for one social profile tile in a content belt. init stores the profile, and
 * onSocialProfileSelected passes it to the attached View2.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.socialprofiles

import androidx.lifecycle.ViewModel

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.model.socialprofile.SocialProfile

import base.BaseViewModel2

class ContentBeltSocialProfilesVM : BaseViewModel2<ContentBeltSocialProfilesVM.View2>() {

    // region variables
    lateinit var strings: Languages.Language.Strings
    var socialProfile: SocialProfile? = null
    // endregion

    // region views
    interface View2 : BaseViewModel2.View {
        override fun bindData(viewLifecycleOwner: ViewModel)
        fun bindData(vm: ContentBeltSocialProfilesVM) {}
        
        fun onSocialProfileSelected(socialProfile: SocialProfile)
    }
    // endregion

    // region init
    fun init(socialProfile: SocialProfile) {
        this.socialProfile = socialProfile
    }
    // endregion

    fun onSocialProfileSelected() {
        // Does nothing if init has not run or if no view is attached.
        socialProfile?.let { view?.onSocialProfileSelected(it) }
    }

}
