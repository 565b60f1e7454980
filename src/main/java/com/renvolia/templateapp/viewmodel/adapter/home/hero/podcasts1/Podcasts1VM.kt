/*
 * Shows a home-screen hero card built from whatever the player is playing. It shows podcast-style
 * info for on-demand items and schedule episodes, and the hero slide's own image otherwise. init
 * stores the slide, fills the LiveData once from player.currentService, then registers two player
 * listeners that onCleared removes again. A service change seeds odProgress from player.progress
 * and recomputes everything, while player events only update odProgress. The lateinit fields,
 * player above all, must be assigned before init, because init reads player at once.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1

import androidx.lifecycle.MutableLiveData
import actionsheet.ActionSheetMetadata
import app.theme.PrimaryColor
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.SourceType
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.OptionType
import app.nowplaying.NowPlayingBase as BaseHeroVM
import base.BaseViewModel2
import playback.PlaybackSource
import playback.Playable
import playback.PlayerEventListener
import playback.PlayerListener

class Podcasts1VM : BaseHeroVM<Podcasts1VM.View2>() {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: Podcasts1VM) {}
        fun onOptionSelected(option: OptionType)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    lateinit var style: Styles.Style
    lateinit var player: Player2

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    val title = MutableLiveData<String>()
    val artImageUrl = MutableLiveData<String>()
    val artImageErrorUrl = MutableLiveData<String>()
    val podcastInfoVisible = MutableLiveData<Boolean>()
    val blurBackgroundImage = MutableLiveData<Boolean>()
    val odProgress = MutableLiveData<Int>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    /**
     * Builds the action-sheet metadata from the LiveData values as they stand now. A missing title
     * becomes an empty string, and the subtitle slot is always empty.
     */
    override fun getNowPlayingMetadata() = ActionSheetMetadata(
        artImageUrl.value,
        artImageErrorUrl.value,
        null,
        title.value ?: "",
        ""
    )

    fun init(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        // Runs before the listeners are added, so the card has content before any callback.
        // Because lastService starts null, a first ODItem or Episode always loads its title and
        // images.
        updateState()

        // The listener properties are declared lower down, but they are initialized at
        // construction, so they already exist when init is called.
        player.addServiceChangeListener(serviceChangeListener)
        player.addPlayerEventListener(playerEventListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the same listener instances that init added, so no further player callbacks
        // reach this cleared view model.
        player.removeServiceChangeListener(serviceChangeListener)
        player.removePlayerEventListener(playerEventListener)
    }

    private val playerEventListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            // Only progress events from the IP_OD source type touch odProgress. If the event
            // carries no data, the elvis gives 0, and a missing "progress" key gives the default
            // 0.
            if (evt.type == SourceType.IP_OD) {
                if (evt.event == AIMPlayerEvent.PlayerEvent.PROGRESS) {
                    odProgress.value = evt.data?.getInt("progress", 0) ?: 0
                }
            }
        }
    }

    // Service shown last; its title and images are only reloaded when the service changes
    private var lastService: Playable? = null

    /**
     * Chooses a branch by the runtime type of player.currentService. Example: if the same ODItem
     * is reported twice, the second call keeps the title and images but reassigns the visibility
     * and description flags.
     */
    private fun updateState() {
        player.currentService.also { service ->
            when {
                service is ODItem -> {
                    podcastInfoVisible.value = true
                    blurBackgroundImage.value = true

                    // Compares with equals against the service shown last. An equal item leaves
                    // the title and image LiveData as they were.
                    if (service != lastService) {
                        title.value = service.title
                        artImageUrl.value = service.imageUrl
                        artImageErrorUrl.value = service.feed.thumbnailImageUrl
                    }

                    // A null or empty description makes descriptionAvailable false.
                    descriptionAvailable.value = !service.description.isNullOrEmpty()
                }
                service is Episode -> {
                    podcastInfoVisible.value = true
                    blurBackgroundImage.value = true

                    if (service != lastService) {
                        title.value = service.title
                        // The square image is preferred, then the widescreen one. If both are
                        // null, artImageUrl becomes null.
                        artImageUrl.value = service.squareImage ?: service.widescreenImage
                        artImageErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.SCHEDULE)
                    }

                    descriptionAvailable.value = !service.episodeDescription.isNullOrEmpty()
                }
                else -> {
                    podcastInfoVisible.value = false
                    blurBackgroundImage.value = false

                    title.value = ""
                    // init sets heroSlide before the first call, so this shows the slide's image.
                    artImageUrl.value = heroSlide?.url
                    artImageErrorUrl.value = null
                }
            }

            // Recorded in every branch, including null. Going from nothing to an item therefore
            // always reloads that item's title and images.
            lastService = service
        }
    }

    private val serviceChangeListener = object : PlayerListener {
        override fun onServiceChanged(service: Playable?) {
            // odProgress is otherwise set only by progress events. Seeding it here stops the bar
            // from holding the previous item's value until the next event.
            odProgress.value = player.progress
            updateState()
        }

        override fun onSourceChanged(source: PlaybackSource?) {}
    }

    fun onMoreInfoSelected() {
        // Does nothing while no view is attached.
        view?.onOptionSelected(OptionType.MORE_INFO)
    }

    fun onMoreOptionSelected() {
        view?.onOptionSelected(OptionType.MORE)
    }
}
