/*
 * Backs the first default hero layout. init stores the slide, uses its URL as the background,
 * resolves a fallback image resource for the current station, and subscribes to hero metadata
 * state. Each state update recomputes descriptionAvailable from
 * TemplateAppCore.getHeroSlideDescription, which is true only for a non-null, non-empty
 * description. init does not compute the flag itself, so it stays unset until the repository
 * delivers a state to the observer. onCleared unsubscribes the same observer instance that was
 * passed at subscription.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.theme.HeroIconColor
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OptionType
import hero.HeroIcon
import base.BaseViewModel2

class Default1VM(
    var heroIconColor: HeroIconColor
) : BaseViewModel2<Default1VM.Default1View>() {

    // Base
    interface Default1View : BaseViewModel2.BaseView {
        override fun bindData(vmOwner: ViewModel) {}

        fun bindData(vm: Default1VM) {}

        fun onOptionSelected(
            type: OptionType,
            slide: Startup.Station.Feature.HeroSlide?
        )
    }

    // Properties
    lateinit var strings: Languages.Language.Strings
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    var heroBackgroundUrl: String? = null
    /**
     * Stays null when no current station is known, in which case no fallback icon is resolved.
     */
    var defaultHeroImageRes: Int? = null
    val descriptionAvailable = MutableLiveData<Boolean>()

    // Hero State
    private val heroStateObserver = Observer<MetaDataState> { heroState ->
        updateHeroState(this, heroState)
    }

    private fun updateHeroState(
        vm: Default1VM,
        heroState: MetaDataState
    ) {
        vm.refresh(heroState)
    }

    // Functions
    fun init(
        slide: Startup.Station.Feature.HeroSlide
    ) {
        this.heroSlide = slide

        heroBackgroundUrl = slide.url
        TemplateAppCore.currentStation?.stationId?.let { stationId ->
            defaultHeroImageRes =
                HeroIcon(stationId, Startup.HeroType.DEFAULT_THEME_1).resourceId
        }

        MetaDataRepo.startObservingHeroState(heroStateObserver)
    }

    private fun refresh(
        heroState: MetaDataState
    ) {
        TemplateAppCore.getHeroSlideDescription(heroState).let { description ->
            descriptionAvailable.value = !description.isNullOrEmpty()
        }
    }

    // Lifecycle
    override fun onCleared() {
        super.onCleared()
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
    }

    // View Listeners
    fun onMoreOptionSelected() {
        // Passes the stored slide, which is null if init has not run.
        view?.onOptionSelected(OptionType.MORE, heroSlide)
    }

}
