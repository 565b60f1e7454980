/*
 * Holds a push token for a settings fragment: init stores it and asks the attached view to bind
 * this model, and copyToken later hands the stored token to the view. Calls made while no view is
 * attached do nothing.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import androidx.lifecycle.ViewModel

import com.renvolia.templateapp.core.languages.Languages

import app.theme.PrimaryColor
import base.BaseViewModel2

class PushNotificationTokenActionFragmentVM :
    BaseViewModel2<PushNotificationTokenActionFragmentVM.PushNotificationTokenActionView>() {

    interface PushNotificationTokenActionView : BaseViewModel2.BaseView {
        override fun bindData(viewModel: ViewModel)
        fun copyToken(token: String)
        fun close()
    }

    var token: String? = null
    fun copyToken() {
        token?.let {
            view?.copyToken(it)
        }
    }

    fun init(token: String) {
        this.token = token
        view?.bindData(this)
    }

    /**
     * Both lateinit properties must be assigned before anything reads them, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var primaryColor: PrimaryColor

    lateinit var strings: Languages.Language.Strings

}
