/*
 * Supplies a web-link hero slide's background URL, its default drawable and whether a description
 * exists, and turns a tap into opening the slide's link. init stores the slide, fills the LiveData
 * from the repo's current hero state, then registers heroStateObserver so later state changes
 * refill them. onCleared removes that observer, so each init needs a matching clear. A tap goes
 * from openWebLink to the view as MORE_INFO, and the view is expected to call handleMoreInfo with
 * a callback.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1

import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OptionType
import callbacks.WebLinkCallback
import hero.HeroIcon as HeroResourceId
import base.BaseViewModel2

class WebLink1VM: BaseViewModel2<WebLink1VM.View2>() {

	var slide: Startup.Station.Feature.HeroSlide? = null

	@DrawableRes
	var defaultHeroImageRes: Int? = null
	lateinit var strings: Languages.Language.Strings

	private var heroState: MetaDataState =
		MetaDataState.STATE_UNKNOWN
	val heroBackgroundUrl = MutableLiveData<String?>()
	val descriptionAvailable = MutableLiveData<Boolean>()
	/**
	 * Keeps the latest state in heroState and refreshes with it.
	 */
	private val heroStateObserver: Observer<MetaDataState> =
		Observer {
			heroState = it
			refresh(it)
		}

	fun init(slide: Startup.Station.Feature.HeroSlide) {
		this.slide = slide
		// Fills the values from the current state first, so they exist before the repo reports any
		// change.
		refresh(MetaDataRepo.getCurrentMetaDataState())
		MetaDataRepo.startObservingHeroState(heroStateObserver)
	}

	private fun refresh(state: MetaDataState) {
		// No values are set while the state is unknown, so a view can see no data until a known
		// state arrives.
		if (state == MetaDataState.STATE_UNKNOWN) return
		heroBackgroundUrl.value = slide?.url
		TemplateAppCore.getCurrentStation()
			?.stationId
			?.let { defaultHeroImageRes = HeroResourceId(it, Startup.HeroType.WEBLINK_THEME_1).resourceId }
		val description = TemplateAppCore.getHeroSlideDescription(state)
		// Both null and "" count as no description.
		descriptionAvailable.value = !description.isNullOrEmpty()
	}

	override fun onCleared() {
		super.onCleared()
		MetaDataRepo.stopObservingHeroState(heroStateObserver)
	}

	fun openWebLink() {
		view?.onOptionSelected(OptionType.MORE_INFO)
	}

	/**
	 * Does nothing when there is no slide or it has no linkUrl; the title may be passed as null.
	 */
	fun handleMoreInfo(callback: WebLinkCallback) {
		this.slide?.linkUrl
			?.let { callback.openWebLink(it, slide?.title) }
	}

	interface View2 : BaseViewModel2.View {

		fun bindData(owner: LifecycleOwner) {}

		fun bindData(vm: WebLink1VM) {}

		fun onOptionSelected(optionType: OptionType)
	}
}
