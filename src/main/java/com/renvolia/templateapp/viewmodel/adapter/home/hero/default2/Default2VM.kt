/*
 * Backs the second default hero layout. It embeds a child HomeHeroOptionsVM and acts as that
 * child's View2, so option taps reach this view model. init wires up and initialises the child,
 * runs refresh once with the repository's current metadata state, then subscribes for later
 * states. Every refresh re-derives the background URL and fallback image, forwards the state to
 * the child and recomputes descriptionAvailable.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import hero.HeroIcon
import base.BaseViewModel2

class Default2VM : BaseViewModel2<Default2VM.Default2View>(), HomeHeroOptionsVM.View2 {

    // Base
    interface Default2View : BaseViewModel2.BaseView {
        override fun bindData(vmOwner: ViewModel) {}

        fun bindData(vm: Default2VM) {}

        fun onOptionSelected(type: OptionType)
    }

    // Properties
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    var heroBackgroundUrl: String? = null
    var defaultHeroImageRes: Int? = null
    /**
     * Holds the last state seen by the observer; init's first refresh uses the repository's state
     * without storing it here.
     */
    private var heroState = MetaDataState.STATE_UNKNOWN
    private val heroOptionsLazy = ChildAIMViewModelLazy(this, HomeHeroOptionsVM::class)

    val heroOptionsVM: HomeHeroOptionsVM
        get() = heroOptionsLazy.value

    val descriptionAvailable = MutableLiveData<Boolean>()

    // Hero State
    private val heroStateObserver = Observer<MetaDataState> { heroState ->
        updateHeroState(this, heroState)
    }

    private fun updateHeroState(
        vm: Default2VM,
        heroState: MetaDataState
    ) {
        vm.heroState = heroState
        vm.refresh(heroState)
    }

    private fun refresh(
        heroState: MetaDataState
    ) {
        heroBackgroundUrl = heroSlide?.url
        TemplateAppCore.currentStation?.stationId?.let { stationId ->
            defaultHeroImageRes =
                HeroIcon(stationId, Startup.HeroType.DEFAULT_THEME_2).resourceId
        }

        heroOptionsVM.refresh(heroState)

        TemplateAppCore.getHeroSlideDescription(heroState).let { description ->
            descriptionAvailable.value = !description.isNullOrEmpty()
        }
    }

    // Functions
    fun init(
        slide: Startup.Station.Feature.HeroSlide
    ) {
        this.heroSlide = slide

        // Set before the child's init so the child already has its view when it is initialised.
        heroOptionsVM.view = this
        heroOptionsVM.init(slide)

        // Runs before subscribing so the flag and images are set even if no state change is ever
        // emitted.
        refresh(MetaDataRepo.currentMetaDataState)

        MetaDataRepo.startObservingHeroState(heroStateObserver)
    }

    // Lifecycle
    override fun onCleared() {
        super.onCleared()
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
    }

    // View Listeners

    override fun onOptionSelected(type: OptionType, slide: Startup.Station.Feature.HeroSlide?) {
        // Only the option type is forwarded; the slide passed by the child is dropped.
        view?.onOptionSelected(type)
    }

}
