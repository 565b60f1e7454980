/*
 * Mirrors the startup JSON as nested classes that Gson fills: the app-wide settings at the top,
 * then stations with their streams, features, feeds, links and adverts, and the enums these use.
 * Every constructor parameter has a default, so Kotlin gives each class a no-argument constructor,
 * and Gson keeps those defaults for keys the JSON leaves out. A Station is itself Playable, with
 * its live stream built lazily from its hq and lq urls. Each Feature and Feed carries a runtime
 * failed flag that Gson leaves alone.
 */
package com.renvolia.templateapp.core.startup

import com.renvolia.framework.base.player.SourceType
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import identity.IdHolder
import media.Source
import media.Stream
import playback.Playable
import playback.PlaybackSource

/**
 * The startup document: the app's stations with their features and feeds, and the styles they use.
 */
class Startup(
    val languageCode: String? = null,
    val privacyUrl: String? = null,
    val termsUrl: String? = null,
    val stations: List<Station>? = null,
    val styles: List<Styles.Style>? = null,
    val login: Login? = null,
    val maskMenuIcons: Boolean = true,
    val menuSettingsIconUrl: String? = null,
    val menuAlarmEnabledIconUrl: String? = null,
    val menuAlarmDisabledIconUrl: String? = null,
    val areaConfig: AreaConfig? = null,
    val pushNotification: PushNotification? = null,
    val userSelectDefaultStation: UserSelectDefaultStationDefinition? = null,
    val playStoreUrl: String? = null,
    val defaultFeatureImages: Map<FeatureType, String>? = null,
    val defaultHeroImages: Map<HeroType, String>? = null,
    val nineGroupSSOLogin: NineGroupSSOLogin? = null,
    val cmp: CMP? = null,
    val hqStreamSettingsEnabled: Boolean = false,
    val autoPlayOnStartup: Boolean = false,
    val launchOnPrimaryStation: Boolean = false
) {
    /**
     * Builds a new Feature on each call rather than reading one from the document, with the fixed
     * id "downloads", type ON_DEMAND, and a title read from the current language strings at call
     * time.
     */
    companion object {
        /** The feature downloaded items belong to: the on-demand downloads page. */
        fun getDownloadsFeature() = Station.Feature(id = "downloads", type = FeatureType.ON_DEMAND,
            title = LanguagesFeedRepo.getStrings().podcasts_downloads)
    }


    /** The sign-in service's settings: where it signs in, the app's client id and where it returns to. */
    class NineGroupSSOLogin(val baseUrl: String? = null, val clientId: String? = null, val callbackUri: String? = null)

    /** The consent management platform the app asks for consent through. */
    class CMP(val type: CMPType? = null)

    /**
     * NONE is a listed value, distinct from a CMP with no type, which Gson leaves null.
     */
    enum class CMPType { NONE, DIDOMI, SOURCEPOINT }

    /** The app's sign-in: where it signs in, and whether downloads wait for it. */
    class Login(
        val url: String? = null,
        val downloadsLocked: Boolean = false,
        val profileUrl: String? = null,
        val required: Boolean = false
    )

    /** How a station's screens lay out their lists. */
    enum class LayoutType { THEME_ONE, THEME_ONE_NOIMAGES, THEME_TWO, THEME_THREE, LIST_NO_IMAGES }

    /** When a station or feature shows: always (null), only logged in or out, or shown but locked until login. */
    enum class LoginFeatureVisibility {
        /**
         * LOCKED and a null visibility both show in every login state; only
         * shouldLockForLoginState tells them apart.
         */
        WHEN_LOGGED_IN, WHEN_LOGGED_OUT, LOCKED;

        companion object {
            /** Whether what has [visibility] shows for the login state [isLoggedIn]; a locked one shows. */
            fun shows(visibility: LoginFeatureVisibility?, isLoggedIn: Boolean) = when (visibility) {
                // For example, WHEN_LOGGED_OUT with isLoggedIn true hides the item.
                WHEN_LOGGED_IN -> isLoggedIn
                WHEN_LOGGED_OUT -> !isLoggedIn
                else -> true
            }
        }
    }

    /**
     * Doubles as a Playable: id and title come from stationId and name, and its description and
     * image are the document's own.
     */
    class Station(
        val stationId: String? = null,
        val name: String? = null,
        override val description: String? = null,
        override val imageUrl: String? = null,
        val styleId: String? = null,
        val streams: Streams? = null,
        val features: List<Feature>? = null,
        val headerLogoUrl: String? = null,
        val homeLayout: LayoutType? = null,
        val loginStationVisibility: LoginFeatureVisibility? = null,
        val downloadsEnabled: Boolean = false,
        val twitterHandle: String? = null,
        val telephone: String? = null,
        val smsNumber: String? = null,
        val email: String? = null,
        val whatsApp: String? = null,
        val recordAudioEmails: List<String>? = null,
        val apps: List<App>? = null
    ) : IdHolder, Playable {

        override val id: String?
            get() = stationId

        override val title: String?
            get() = name

        /** The station's live stream: high quality, and low quality for a slow connection. */
        @delegate:Transient
        override val sources: List<PlaybackSource> by lazy {
            // Holds one Source with both streams, with hq or lq null when absent, or is an empty
            // list when the station has no streams. @Transient keeps Gson from reading or writing
            // the lazy delegate field, which is built on first read.
            listOfNotNull(streams?.let { Source(it.hq?.toStream(), it.lq?.toStream(), SourceType.IP) })
        }

        class Streams(val hq: StreamUrl? = null, val lq: StreamUrl? = null)

        /** A stream url (often a playlist: m3u, pls), and how far the tracks feed runs ahead of it. */
        class StreamUrl(val url: String? = null, val mimeType: String? = null, val trackFeedDelayMs: Long = 0L) {
            /**
             * The url passes through applyDynamicParameters first, and the track feed delay
             * travels with the stream in its map under the key "stream_track_feed_delay".
             */
            fun toStream() = Stream(url?.applyDynamicParameters(), mimeType, hashMapOf("stream_track_feed_delay" to trackFeedDelayMs))
        }

        /**
         * Null when the station lists no features, otherwise every feature of that type, which may
         * be an empty list.
         */
        fun getFeatureByType(type: FeatureType): List<Feature>? = features?.filter { it.type == type }

        /**
         * Only the first match counts if ids repeat.
         */
        fun getFeatureById(id: String): Feature? = features?.firstOrNull { it.id == id }

        /**
         * id, type, title and url are vars, unlike the rest. When the document omits them,
         * numFeedsToLoadAtStartup defaults to 1 and both showOn flags default to true.
         */
        class Feature(
            var id: String? = null,
            var type: FeatureType? = null,
            var title: String? = null,
            var url: String? = null,
            val searchUrl: String? = null,
            val feeds: List<Feed>? = null,
            val numFeedsToLoadAtStartup: Int = 1,
            val showOnMenu: Boolean = true,
            val showOnHome: Boolean = true,
            val menuImageUrl: String? = null,
            val menuAlarmEnabledIconUrl: String? = null,
            val menuAlarmDisabledIconUrl: String? = null,
            val links: List<Link>? = null,
            val loginFeatureVisibility: LoginFeatureVisibility? = null,
            val layout: LayoutType? = null,
            val excludeNowPlayingOnHomeScreen: Boolean = false,
            val adverts: List<Advert>? = null,
            /** The rows a feature's items take in a horizontal list (the document's rows). */
            val rows: Int = 1,
            val heroSlides: List<HeroSlide>? = null
        ) {
            /** One slide of the home's hero carousel: its theme, background url, title, video and the link it opens. */
            class HeroSlide(
                val type: HeroType? = null,
                val url: String? = null,
                val title: String? = null,
                val videoUrl: String? = null,
                val linkUrl: String? = null,
                val adActionsEnabled: Boolean = false
            )

            /** Whether the home's content belts show this feature (the document's showOnHome). */
            val showOnHomePage: Boolean
                get() = showOnHome

            /**
             * Returns the first advert of that type when several share it, and null when the
             * feature has no adverts.
             */
            fun getAdvertByType(type: AdvertType): Advert? = adverts?.firstOrNull { it.type == type }

            /**
             * Not read from the document: this is a runtime flag that starts false after each
             * parse.
             */
            @Transient
            var failed = false

            /**
             * Hides only a WHEN_LOGGED_IN or WHEN_LOGGED_OUT feature in the wrong state; a LOCKED
             * one stays visible and is locked by the check below.
             */
            fun shouldShowForLoginState(isLoggedIn: Boolean) = LoginFeatureVisibility.shows(loginFeatureVisibility, isLoggedIn)

            /** A locked feature's content waits for login: it shows, locked, while logged out. */
            fun shouldLockForLoginState(isLoggedIn: Boolean) = loginFeatureVisibility == LoginFeatureVisibility.LOCKED && !isLoggedIn

            /**
             * Returns the first feed with that id, or null, including when the feature has no
             * feeds.
             */
            fun getFeedById(id: String): Feed? = feeds?.firstOrNull { it.id == id }
        }

        /** A web page a WEB feature links to, with its thumbnail. */
        class Link(val title: String? = null, val url: String? = null, private val thumbnailImageUrl: String? = null) {
            /**
             * The only way to read the private thumbnail url.
             */
            fun getThumbnailImageUrl(): String? = thumbnailImageUrl
        }

        /** Another app of the station's maker: its name, icon and store page. */
        class App(val name: String? = null, val imageUrl: String? = null, val storeUrl: String? = null)

        /**
         * A feed of a feature; its id, title and url can be set after parsing, unlike its
         * description and thumbnail.
         */
        class Feed(
            var id: String? = null,
            var title: String? = null,
            var url: String? = null,
            val description: String? = null,
            val thumbnailImageUrl: String? = null
        ) {
            /**
             * A runtime flag like Feature.failed, which Gson leaves at false.
             */
            @Transient
            var failed = false
        }
    }

    class Area(
        val name: String? = null,
        val value: String? = null,
        val value2: String? = null
    )

    /**
     * An advert a feature places among its items: its type, where it comes from, its ad unit, after every
     * [placementInterval] items or once at [insertAtIndex], and its targeting.
     */
    class Advert(
        val type: AdvertType? = null,
        val source: AdvertSource? = null,
        val publisherId: String? = null,
        val placementInterval: Int = 0,
        val insertAtIndex: Int = 0,
        val customParameters: List<CustomParameter>? = null
    ) {
        /**
         * One key and value pair of an advert's targeting.
         */
        class CustomParameter(val key: String? = null, val value: String? = null)
    }

    enum class AdvertType { MPU }

    enum class AdvertSource { DFP, ADMOB }

    /** The ad SDK's settings that the IP player provider is configured with. */
    class ObleNoSdk

    /** The areas the user picks one of at first start; the feeds' urls carry the picked one's values. */
    class AreaConfig(val title: String? = null, val description: String? = null, val areas: List<Area>? = null)

    /** The push notification categories the user can choose, and the screen that offers them. */
    class PushNotification(
        val displayPushTopicsScreen: Boolean = false,
        val pushTopicsScreenTitle: String? = null,
        val description: String? = null,
        val topics: List<Topic>? = null
    ) {
        /**
         * A topic the user can subscribe to; enabledByDefault is false when the document omits it.
         */
        class Topic(val id: String? = null, val name: String? = null, val enabledByDefault: Boolean = false)
    }

    /** The screen where the user picks the station the app opens on. */
    class UserSelectDefaultStationDefinition(val title: String? = null, val description: String? = null)

    /** The hero slide themes (HeroSlideAdapter's view types). */
    enum class HeroType {
        DEFAULT_THEME_1, DEFAULT_THEME_2, NOW_PLAYING_THEME_1, NOW_PLAYING_THEME_2, NOW_PLAYING_THEME_3, SCHEDULE_THEME_1,
        TRACKS_THEME_1, VIDEO, HOME_TWO_NOW_PLAYING, HOME_TWO_VIDEO, PODCASTS_THEME_1, WEBLINK_THEME_1,
        LATEST_PODCAST_THEME_1, IMAGE_THEME_1
    }

    /**
     * Gson matches feature types by constant name; a type not listed here reads as null, so
     * getFeatureByType never returns that feature.
     */
    enum class FeatureType {
        RSS, ON_DEMAND, CATCHUP, YOUTUBE, SOCIAL, SOCIAL_BELT, SCHEDULE, TRACK, FAVOURITES, STATIONS, FREQUENCIES,
        CONTACT, WEB, SEARCH, SLEEP_TIMER, ALARM, SETTINGS, TERMS, PRIVACY, ADVERT_INTERNAL, MGS, HOME
    }
}
