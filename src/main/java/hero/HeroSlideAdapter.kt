/*
 * Feeds a RecyclerView of home-screen hero slides: each slide's HeroType ordinal becomes its view
 * type, onCreateViewHolder inflates the matching data-binding layout and holder, and
 * onBindViewHolder fetches a view model of the matching class, initializes it with the slide and
 * attaches it to the holder. Holders pass user actions such as option picks, video playback and
 * downloads to the shared HeroCallback. For more-info actions they look up content through the
 * schedule, tracks, metadata and player repositories. The adapter also owns an optional ticker
 * channel that emits every ten seconds until cleanUp cancels it. When a holder is recycled it runs
 * its clean-up, which in most holders clears Glide image loads unless the activity is already
 * destroyed.
 */
package hero

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import actionsheet.ActionSheetMetadata
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.home.hero.HomeHeroRepo
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM
import databinding.Default1Binding
import databinding.Default2Binding
import databinding.HomeTwoNowPlayingBinding
import databinding.HomeTwoVideoBinding
import databinding.Image1Binding
import databinding.LatestPodcast1Binding
import databinding.NowPlaying1Binding
import databinding.NowPlaying2Binding
import databinding.NowPlaying3Binding
import databinding.Podcasts1Binding
import databinding.Schedule1Binding
import databinding.Tracks1Binding
import databinding.Video1Binding
import databinding.WebLink1Binding
import download.DownloadRequest
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import app.util.ui.isDestroyedActivity
import viewmodel.BaseViewModel

/**
 * Holds the slide list and the lifecycle owner given to every inflated binding; both are vars, so
 * updateList and cleanUp can replace them. The callback is shared by every holder the adapter
 * creates and may be null, in which case the holders' safe calls drop option, playback and
 * download requests.
 */
class HeroSlideAdapter(var lifecycleOwner: LifecycleOwner?,
                       var heroSlides: List<Startup.Station.Feature.HeroSlide>,
                       val callback: HeroCallback?) : ViewModelRecyclerView.ViewModelAdapter<HeroSlideAdapter.HeroViewHolder<out BaseViewModel>>() {

    companion object {
        /**
         * Ticker period in milliseconds: 10000 ms, so the first tick arrives ten seconds after
         * creation and each later tick ten seconds after the one before.
         */
        private const val TIMER_INTERVAL = 10000L
    }

    /**
     * Cached ticker, so every caller of createTickerChannel shares one channel. Only this class
     * assigns it; it is null until first requested and again after cleanUp.
     */
    var tickerChannel: ReceiveChannel<Unit>? = null
        private set

    /**
     * Drops the lifecycle owner so bindings inflated afterwards get none, then stops the ticker.
     * Bindings that already exist keep the owner they were given at inflation.
     */
    override fun cleanUp() {
        lifecycleOwner = null
        // Cancelling stops the ticker's emissions; the field is then cleared so a later
        // createTickerChannel builds a fresh channel instead of returning the cancelled one.
        tickerChannel?.cancel()
        tickerChannel = null
    }

    /**
     * Returns the cached channel or creates and caches a new one. Because the channel is shared,
     * two consumers receiving from it split the ticks between them rather than each getting every
     * tick. Calling this after cleanUp starts a new ticker.
     */
    fun createTickerChannel(): ReceiveChannel<Unit> =
            tickerChannel ?: ticker(delayMillis = TIMER_INTERVAL, initialDelayMillis = TIMER_INTERVAL).also { tickerChannel = it }

    /**
     * One row per slide, so positions run from 0 to size minus 1.
     */
    override fun getItemCount(): Int = heroSlides.size

    override fun getItemViewType(position: Int): Int {

        // Guards the remainder below: an Int remainder by zero throws ArithmeticException, so an
        // empty list yields view type 0 instead.
        if (heroSlides.isEmpty())
            return 0

        // The remainder maps the position into the list: with five slides, positions 0 to 4 read
        // themselves and position 7 would read slide 2. A slide with a null type falls back to the
        // base adapter's view type. The value returned must be a valid HeroType ordinal, because
        // onCreateViewHolder indexes HeroType.values() with it.
        return heroSlides[position % heroSlides.size].type?.ordinal
                ?: super.getItemViewType(position)
    }

    /**
     * Diffs the incoming list against the current one, swaps the list in, then sends row-level
     * changes to this adapter, so only changed rows rebind. The diff is computed on the calling
     * thread.
     */
    fun updateList(newList: List<Startup.Station.Feature.HeroSlide>) {
        val diffResult = DiffUtil
                .calculateDiff(
                        HeroSlideDiffCallback(
                                newList,
                                heroSlides
                        )
                )
        // The list is replaced before dispatching because the insert, remove and change
        // notifications can trigger getItemCount and onBindViewHolder, which must already see the
        // new slides.
        heroSlides = newList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Binds by holder class rather than by view type. Each branch obtains a view model of the
     * class that holder expects, gives it the slide, then attaches it. A holder class with no
     * branch here would stay unbound.
     */
    override fun onBindViewHolder(holder: HeroViewHolder<out BaseViewModel>, position: Int) {

        // Same empty-list guard as getItemViewType; it returns before the remainder can divide by
        // zero.
        if (heroSlides.isEmpty())
            return

        // Uses the same index mapping as getItemViewType, so the slide bound here is the one whose
        // type chose this holder.
        val heroSlide = heroSlides[position % heroSlides.size]

        when (holder) {
            is Default1Holder -> {
                // The view model comes from recyclerViewAdapterAIMViewModelLazy, keyed on this
                // adapter and the class. The cast narrows its result to the class the holder's
                // setViewModel takes and throws ClassCastException if the object is of another
                // class.
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Default1VM::class) as Default1VM
                // init runs before setViewModel, so the view model already holds the slide when
                // the holder calls setView on it and binds it to the layout. Every branch below
                // keeps the same order.
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Default2Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Default2VM::class) as Default2VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is WebLink1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, WebLink1VM::class) as WebLink1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is NowPlaying1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, NowPlaying1VM::class) as NowPlaying1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is NowPlaying2Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, NowPlaying2VM::class) as NowPlaying2VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is NowPlaying3Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, NowPlaying3VM::class) as NowPlaying3VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Schedule1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Schedule1VM::class) as Schedule1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Image1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Image1VM::class) as Image1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is LatestPodcast1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, LatestPodcast1VM::class) as LatestPodcast1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Podcasts1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Podcasts1VM::class) as Podcasts1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Tracks1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Tracks1VM::class) as Tracks1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is Video1Holder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, Video1VM::class) as Video1VM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is HomeTwoNowPlayingHolder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, HomeTwoNowPlayingVM::class) as HomeTwoNowPlayingVM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
            is HomeTwoVideoHolder -> {
                val vm = recyclerViewAdapterAIMViewModelLazy(this, HomeTwoVideoVM::class) as HomeTwoVideoVM
                vm.init(heroSlide)
                holder.setViewModel(vm)
            }
        }
    }


    /**
     * Inflates the layout for the view type with DataBindingUtil, casts the result to that
     * layout's generated binding class and wraps it in the matching holder. A layout whose binding
     * is not that class throws ClassCastException at the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder<out BaseViewModel> {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is a HeroType ordinal produced by getItemViewType; a value outside 0 until
        // values().size throws ArrayIndexOutOfBoundsException.
        return when (Startup.HeroType.values()[viewType]) {

            Startup.HeroType.NOW_PLAYING_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_now_playing1, parent, false) as NowPlaying1Binding
                // With a lifecycle owner set, the layout's LiveData expressions update while that
                // owner is active. After cleanUp the owner is null, and a binding inflated then
                // does not observe LiveData.
                binding.lifecycleOwner = lifecycleOwner
                // Each holder keeps the adapter's callback for forwarding options, playback and
                // downloads.
                NowPlaying1Holder(binding, callback)
            }
            Startup.HeroType.NOW_PLAYING_THEME_2 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_now_playing2, parent, false) as NowPlaying2Binding
                binding.lifecycleOwner = lifecycleOwner
                NowPlaying2Holder(binding, callback)
            }
            Startup.HeroType.NOW_PLAYING_THEME_3 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_now_playing3, parent, false) as NowPlaying3Binding
                binding.lifecycleOwner = lifecycleOwner
                NowPlaying3Holder(binding, callback)
            }
            Startup.HeroType.SCHEDULE_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_schedule1, parent, false) as Schedule1Binding
                binding.lifecycleOwner = lifecycleOwner
                Schedule1Holder(binding, callback)
            }
            Startup.HeroType.TRACKS_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_tracks1, parent, false) as Tracks1Binding
                binding.lifecycleOwner = lifecycleOwner
                Tracks1Holder(binding, callback)
            }
            Startup.HeroType.VIDEO -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_video1, parent, false) as Video1Binding
                binding.lifecycleOwner = lifecycleOwner
                Video1Holder(binding, callback)
            }
            Startup.HeroType.HOME_TWO_NOW_PLAYING -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_two_hero_now_playing, parent, false) as HomeTwoNowPlayingBinding
                binding.lifecycleOwner = lifecycleOwner
                HomeTwoNowPlayingHolder(binding, callback)
            }
            Startup.HeroType.HOME_TWO_VIDEO -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_two_hero_video, parent, false) as HomeTwoVideoBinding
                binding.lifecycleOwner = lifecycleOwner
                HomeTwoVideoHolder(binding, callback)
            }
            Startup.HeroType.PODCASTS_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_podcasts1, parent, false) as Podcasts1Binding
                binding.lifecycleOwner = lifecycleOwner
                Podcasts1Holder(binding, callback)
            }
            Startup.HeroType.WEBLINK_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_weblink1, parent, false) as WebLink1Binding
                binding.lifecycleOwner = lifecycleOwner
                WebLink1Holder(binding, callback)
            }
            Startup.HeroType.LATEST_PODCAST_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_latest_podcast1, parent, false) as LatestPodcast1Binding
                binding.lifecycleOwner = lifecycleOwner
                LatestPodcast1Holder(binding, callback)
            }
            Startup.HeroType.IMAGE_THEME_1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_image1, parent, false) as Image1Binding
                binding.lifecycleOwner = lifecycleOwner
                Image1Holder(binding, callback)
            }
            // Default hero theme 2
            Startup.HeroType.DEFAULT_THEME_2 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_default2, parent, false) as Default2Binding
                binding.lifecycleOwner = lifecycleOwner
                Default2Holder(binding, callback)
            }
            else -> {   // Default hero theme 1
                // Every HeroType without its own branch above lands here and gets the
                // default-theme-1 layout. A new enum value therefore renders as this theme until
                // it is given a branch.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.home_hero_default1, parent, false) as Default1Binding
                binding.lifecycleOwner = lifecycleOwner
                Default1Holder(binding, callback)
            }
        }
    }

    /**
     * Runs when a row leaves the screen and goes back to the pool. The holder's cleanUp runs the
     * base clean-up and, in most subclasses, clears its Glide loads so a reused view does not show
     * the previous slide's images.
     */
    override fun onViewRecycled(holder: HeroViewHolder<out BaseViewModel>) {
        holder.cleanUp()
    }

    /**
     * Hero ViewHolder
     */
    abstract class HeroViewHolder<T : BaseViewModel>(view: View, var callback: HeroCallback?)
        : ViewModelRecyclerView.ViewModelHolder<T>(view) {

        // Metadata shown in the "more options" sheet
        protected open fun defaultMetadata(): ActionSheetMetadata = ActionSheetMetadata(null, null, null, "", "")

        /**
         * The overload without the slide argument is the one the slides' views declare. Without a
         * slide, the repo lookups below receive null.
         */
        fun onOptionSelected(type: OptionType) = onOptionSelected(type, null)

        /**
         * Maps each menu option to a callback call. Contact options look up the number or address
         * in HomeHeroRepo for the given slide and skip the call when the lookup returns null.
         * Options with no branch do nothing, and with a null callback no branch makes a call.
         */
        fun onOptionSelected(type: OptionType, slide: Startup.Station.Feature.HeroSlide?) {
            when (type) {
                OptionType.SHARE -> {
                    callback?.share()
                }
                OptionType.CALL_US -> {
                    HomeHeroRepo.getPhoneNumberForSlide(slide)
                            ?.let {
                                callback?.callStation(it)
                            }
                }
                OptionType.TEXT_US -> {
                    HomeHeroRepo.getSmsNumberForSlide(slide)
                            ?.let {
                                callback?.textStation(it)
                            }
                }
                OptionType.EMAIL_US -> {
                    HomeHeroRepo.getEmailForSlide(slide)
                            ?.let {
                                callback?.emailStation(it)
                            }
                }
                OptionType.RECORD_MESSAGE -> callback?.recordMessageForStation()
                OptionType.WHATS_APP -> callback?.whatsAppStation()
                OptionType.MORE -> {
                    // Sends this holder's defaultMetadata together with the slide. Holders that
                    // override defaultMetadata supply their view model's now-playing metadata here
                    // instead of the empty default.
                    callback?.heroMoreOptions(defaultMetadata(), slide)
                }
                OptionType.MORE_INFO -> {
                    // Delegates to the subclass only when a callback exists. Several subclasses
                    // implement handleMoreInfo as a no-op, so for them this option has no effect.
                    callback?.let { handleMoreInfo(it) }
                }
                OptionType.OPEN_WEBSITE -> {
                    // The link comes from the currently playing track, not from the slide. When
                    // there is no current track or no WEB link, an empty string is passed to the
                    // callback.
                    callback?.showInExternalBrowser(TracksFeedRepo.currentNowPlaying?.getLinkUrlForType(TrackType.LinkType.WEB)
                            ?: "")
                }
                else -> {

                }
            }
        }

        /**
         * Subclass hook for MORE_INFO; onOptionSelected only calls it with a non-null callback.
         */
        abstract fun handleMoreInfo(callback: HeroCallback)
    }

    /**
     * Now Playing Base Holder
     */
    abstract class NowPlayingBaseHolder<T : BaseViewModel>(view: View, callback: HeroCallback?)
        : HeroViewHolder<T>(view, callback) {
        /**
         * Decides what to open from global playback state, not from the slide. While the metadata
         * state counts as live, it opens the schedule page for the current show; otherwise it
         * opens a page for whatever the player is serving.
         */
        override fun handleMoreInfo(callback: HeroCallback) {
            if (MetaDataRepo.isLive(MetaDataRepo.currentMetaDataState)) {
                // The second argument is the show's position among that day's episodes; if the
                // show is not in that list, indexOf gives -1. When there is no current show,
                // nothing opens.
                ScheduleFeedRepo.getCurrentShow()?.let { show ->
                    callback.showScheduleShowPageFor(show.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(show.dayOfTheYear).indexOf(show))
                }
            } else {
                // An on-demand item opens its on-demand page, and a scheduled episode opens its
                // day's schedule at its index. Any other service, or none, opens nothing.
                when (val playable = Player.currentService) {
                    is ODItem -> callback.showOnDemandPageFor(playable)
                    is Episode -> callback.showScheduleShowPageFor(playable.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(playable.dayOfTheYear).indexOf(playable))
                }
            }
        }
    }

    /**
     * Now Playing 1 Holder
     */
    class NowPlaying1Holder(val binding: NowPlaying1Binding, callback: HeroCallback?) : NowPlayingBaseHolder<NowPlaying1VM>(binding.root, callback), NowPlaying1VM.View {
        /**
         * The base holder takes the view model first, then the view model gets this holder as its
         * view, then the binding receives it so layout expressions can evaluate. Every other
         * holder follows the same order.
         */
        override fun setViewModel(vm: NowPlaying1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            // Glide.with throws for an activity that is already destroyed, so clearing is skipped
            // in that case.
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        override fun defaultMetadata(): ActionSheetMetadata {
            // Falls back to the base empty metadata when no view model is bound yet or it returns
            // no now-playing metadata.
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }

    }

    /**
     * Now Playing 2 Holder
     */
    class NowPlaying2Holder(val binding: NowPlaying2Binding, callback: HeroCallback?) : NowPlayingBaseHolder<NowPlaying2VM>(binding.root, callback), NowPlaying2VM.HeroView {
        override fun setViewModel(vm: NowPlaying2VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArtShow)
                Glide.with(binding.root.context).clear(binding.imgVwArtTrack)
            }
        }

        override fun defaultMetadata(): ActionSheetMetadata {
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }

    }

    /**
     * Now Playing 3 Holder
     */
    class NowPlaying3Holder(val binding: NowPlaying3Binding, callback: HeroCallback?) : NowPlayingBaseHolder<NowPlaying3VM>(binding.root, callback), NowPlaying3VM.View {
        override fun setViewModel(vm: NowPlaying3VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArtShow)
                Glide.with(binding.root.context).clear(binding.imgVwArtTrack)
            }
        }

        /**
         * Replaces the inherited live or on-demand lookup with nothing, so MORE_INFO does nothing
         * for this theme.
         */
        override fun handleMoreInfo(callback: HeroCallback) {

        }

        override fun defaultMetadata(): ActionSheetMetadata {
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }

    }

    /**
     * Home Two Now Playing Holder
     */
    class HomeTwoNowPlayingHolder(val binding: HomeTwoNowPlayingBinding, callback: HeroCallback?) : NowPlayingBaseHolder<HomeTwoNowPlayingVM>(binding.root, callback), HomeTwoNowPlayingVM.HomeTwoNowPlayingView {
        override fun setViewModel(vm: HomeTwoNowPlayingVM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        override fun defaultMetadata(): ActionSheetMetadata {
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }

    }

    /**
     * Tracks 1 Holder
     */
    class Tracks1Holder(val binding: Tracks1Binding, callback: HeroCallback?) : HeroViewHolder<Tracks1VM>(binding.root, callback), Tracks1VM.View2 {
        override fun setViewModel(vm: Tracks1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        /**
         * This holder extends HeroViewHolder directly rather than NowPlayingBaseHolder, so there
         * is no inherited lookup and MORE_INFO does nothing.
         */
        override fun handleMoreInfo(callback: HeroCallback) {

        }

        /**
         * Draws on the same now-playing metadata source as the now-playing holders to fill the
         * MORE sheet.
         */
        override fun defaultMetadata(): ActionSheetMetadata {
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }
    }

    /**
     * HomeTwoVideo Holder
     */
    class HomeTwoVideoHolder(val binding: HomeTwoVideoBinding, callback: HeroCallback?) : HeroViewHolder<HomeTwoVideoVM>(binding.root, callback), HomeTwoVideoVM.HomeTwoVideoView {
        override fun setViewModel(vm: HomeTwoVideoVM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {

        }

        override fun defaultMetadata(): ActionSheetMetadata {
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }

        /**
         * Implements the view interface's playback request by forwarding the slide's video URL,
         * title and url with the flag set to true. Nothing is sent when the callback is null.
         */
        override fun startVideoPlayback(slide: Startup.Station.Feature.HeroSlide) {
            callback?.startVideoPlayback(slide.videoUrl, slide.title, slide.url, true)
        }
    }

    /**
     * Video1 Holder
     */
    class Video1Holder(val binding: Video1Binding, callback: HeroCallback?) : HeroViewHolder<Video1VM>(binding.root, callback), Video1VM.View2 {
        override fun setViewModel(vm: Video1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        /**
         * Unlike the other holders, nothing is cleared from Glide here; only the base clean-up
         * runs.
         */
        override fun cleanUp() {
            super.cleanUp()
        }

        override fun handleMoreInfo(callback: HeroCallback) {

        }

        /**
         * Same forwarding as HomeTwoVideoHolder, also with the flag set to true.
         */
        override fun startVideoPlayback(slide: Startup.Station.Feature.HeroSlide) {
            callback?.startVideoPlayback(slide.videoUrl, slide.title, slide.url, true)
        }
    }


    /**
     * Default 1 Holder
     */
    class Default1Holder(val binding: Default1Binding, callback: HeroCallback?) : HeroViewHolder<Default1VM>(binding.root, callback), Default1VM.Default1View {
        override fun setViewModel(vm: Default1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        /**
         * No-op, so MORE_INFO has no effect for this theme.
         */
        override fun handleMoreInfo(callback: HeroCallback) {

        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
            }
        }
    }

    /**
     * Default 2 Holder
     */
    class Default2Holder(val binding: Default2Binding, callback: HeroCallback?) : HeroViewHolder<Default2VM>(binding.root, callback), Default2VM.Default2View {
        override fun setViewModel(vm: Default2VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun handleMoreInfo(callback: HeroCallback) {

        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
            }
        }
    }

    /**
     * Latest Podcast 1 Holder
     */
    class LatestPodcast1Holder(val binding: LatestPodcast1Binding, callback: HeroCallback?) : HeroViewHolder<LatestPodcast1VM>(binding.root, callback), LatestPodcast1VM.View2 {
        override fun setViewModel(vm: LatestPodcast1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {
            // Opens the on-demand page for the item held by the bound view model's item view
            // model. If the view model, its item view model or the item is null, nothing opens.
            // Player state is not consulted.
            vm?.odItemVM?.odItem?.let { onDemandItem ->
                callback.showOnDemandPageFor(onDemandItem)
            }
        }

        /**
         * Download requests from the view model go straight to the callback and are dropped when
         * it is null.
         */
        override fun startDownload(downloadRequest: DownloadRequest) {
            callback?.startDownload(downloadRequest)
        }
    }

    /**
     * Podcasts 1 Holder
     */
    class Podcasts1Holder(val binding: Podcasts1Binding, callback: HeroCallback?) : HeroViewHolder<Podcasts1VM>(binding.root, callback), Podcasts1VM.View2 {
        override fun setViewModel(vm: Podcasts1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
                Glide.with(binding.root.context).clear(binding.imgVwArt)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {
            // Matches the non-live branch of NowPlayingBaseHolder but skips the live check, so the
            // result depends on what the player is serving rather than on this slide.
            when (val playable = Player.currentService) {
                is ODItem -> callback.showOnDemandPageFor(playable)
                is Episode -> callback.showScheduleShowPageFor(playable.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(playable.dayOfTheYear).indexOf(playable))
            }
        }

    }

    /**
     * Image 1 Holder
     */
    class Image1Holder(val binding: Image1Binding, callback: HeroCallback?) : HeroViewHolder<Image1VM>(binding.root, callback), Image1VM.View2 {
        override fun setViewModel(vm: Image1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {

        }
    }

    /**
     * Weblink 1 Holder
     */
    class WebLink1Holder(val binding: WebLink1Binding, callback: HeroCallback?) : HeroViewHolder<WebLink1VM>(binding.root, callback), WebLink1VM.View2 {
        override fun setViewModel(vm: WebLink1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {
            // The bound view model decides what to open; with no view model bound, nothing
            // happens.
            vm?.handleMoreInfo(callback)
        }
    }

    /**
     * Schedule 1 Holder
     */
    class Schedule1Holder(val binding: Schedule1Binding, callback: HeroCallback?) : HeroViewHolder<Schedule1VM>(binding.root, callback), Schedule1VM.View2 {
        override fun setViewModel(vm: Schedule1VM) {
            super.setViewModel(vm)
            vm.setView(this)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
            if (!binding.root.context.isDestroyedActivity()) {
                Glide.with(binding.root.context).clear(binding.imgVwHeroBackground)
            }
        }

        override fun handleMoreInfo(callback: HeroCallback) {
            // Always opens the current show's schedule page, whatever the live state. The index is
            // -1 if the show is missing from its day's episode list, and nothing opens when there
            // is no current show.
            ScheduleFeedRepo.getCurrentShow()?.let { show ->
                callback.showScheduleShowPageFor(show.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(show.dayOfTheYear).indexOf(show))
            }
        }

        override fun defaultMetadata(): ActionSheetMetadata {
            // Schedule slides also supply now-playing metadata for the MORE sheet, falling back to
            // the empty default when there is no view model or it returns none.
            return binding.viewModel?.getNowPlayingMetadata() ?: super.defaultMetadata()
        }
    }
}
