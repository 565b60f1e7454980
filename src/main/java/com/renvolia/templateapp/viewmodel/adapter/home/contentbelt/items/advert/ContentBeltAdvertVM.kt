/*
 * Content-belt advert item that holds no advert state of its own: init hands the advert and its
 * position in the belt to a child MPUAdvertVM, and the view reaches that child through mpuAdVM.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.advert

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM

import base.BaseViewModel2

class ContentBeltAdvertVM : BaseViewModel2<ContentBeltAdvertVM.View2>() {

    /**
     * Both bindData overloads have empty defaults, so a view overrides only the one it binds with.
     */
    interface View2 : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: ContentBeltAdvertVM) {}
    }

    ///////////////////////////////////////////////////////////////////////////
    // MPU ViewModel
    ///////////////////////////////////////////////////////////////////////////
    private val mpuAdVMLazy: Lazy<MPUAdvertVM> = ChildAIMViewModelLazy(this, MPUAdvertVM::class)
    val mpuAdVM get() = mpuAdVMLazy.value

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////
    fun init(advert: Startup.Advert, position: Int) {
        // mpuAdVM reads through the Lazy, so the child is obtained on first use, whether that is
        // here or in an earlier read by the view.
        mpuAdVM.init(advert, position)
    }

}
