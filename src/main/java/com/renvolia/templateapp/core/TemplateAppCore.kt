package com.renvolia.templateapp.core

import activity.CurrentActivityProvider
import android.app.Application
import android.content.Context
import android.graphics.Color
import app.feed.ContextHolder
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The app's core: loads the startup document and the UI strings from the backend, keeps the current
 * station (the one chosen last, else the first) and answers what the screens ask of stations, their
 * features and styles.
 */
object TemplateAppCore {

    private const val PREFERENCES = "template_app_core"
    private const val KEY_STATION_ID = "station_id"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var context: Context? = null
        private set

    /** The current station's id. */
    var stationId: String? = null

    @get:JvmName("languageCodeValue")
    var languageCode: String = "en"
        private set

    var currentArea: Startup.Area? = null
        private set

    var googleAdvertisingId: String? = null
    var consentString: String? = null
    var loggedInUserId: String? = null

    fun init(context: Context) {
        Logger.d(this, "init")
        this.context = context
        ContextHolder.init(context)
        (context as? Application)?.registerActivityLifecycleCallbacks(CurrentActivityProvider)
        val config = AppConfig(context)
        StartupFeedRepo.init(config, ::onStartup)
        LanguagesFeedRepo.init(config, config.getValue("api", "username") ?: "", config.getValue("api", "password") ?: "")
        StartupFeedRepo.feed?.startFeedAsync(scope)
        LanguagesFeedRepo.feed?.startFeedAsync(scope)
    }

    private fun onStartup(startup: Startup) {
        startup.languageCode?.let {
            languageCode = it
            LanguagesFeedRepo.setLanguageCode(it)
        }
        val savedId = preferences()?.getString(KEY_STATION_ID, null)
        val station = savedId?.let { getStationWithId(it) } ?: stations.firstOrNull()
        station?.let(InitStationIdSetter)
    }

    private fun preferences() = context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @get:JvmName("stationsValue")
    val stations: List<Startup.Station>
        get() = StartupFeedRepo.startup?.stations.orEmpty()

    fun getStations(): List<Startup.Station> = stations

    fun getStationWithId(stationId: String): Startup.Station? = StartupFeedRepo.getStationWithId(stationId)

    @get:JvmName("currentStationValue")
    val currentStation: Startup.Station?
        get() = stationId?.let { getStationWithId(it) }

    fun getCurrentStation(): Startup.Station? = currentStation

    fun getCurrentStationFeaturesByType(featureType: Startup.FeatureType): List<Startup.Station.Feature> =
        currentStation?.getFeatureByType(featureType).orEmpty()

    /** Makes the station with [stationId] the current one, and remembers it for the next start. */
    fun switchStationTo(stationId: String, onSwitched: (Startup.Station?) -> Unit) {
        val station = getStationWithId(stationId)
        if (station != null) {
            InitStationIdSetter(station)
            preferences()?.edit()?.putString(KEY_STATION_ID, stationId)?.apply()
            scope.launch { onServiceChangedTask() }
        }
        onSwitched(station)
    }

    val serviceName: String?
        get() = currentStation?.name

    val serviceId: String?
        get() = currentStation?.stationId

    fun sendServiceChange(serviceName: String?, serviceId: String?) {
        Logger.i(this, "Service changed to $serviceName ($serviceId)")
    }

    @get:JvmName("currentStationStyleValue")
    val currentStationStyle: Styles.Style
        get() = StartupFeedRepo.startup?.styles?.firstOrNull { it.id == currentStation?.styleId } ?: Styles.Style()

    fun getCurrentStationStyle(): Styles.Style = currentStationStyle

    fun getPrimaryColor(): String? = currentStationStyle.primaryColor

    fun getHeroIconColor(): Int =
        currentStationStyle.heroIconColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.WHITE

    fun getPlayBarBgColor(): String? = currentStationStyle.playBarBgColor

    fun getLanguageCode(): String = languageCode

    fun getPrivacyUrl(): String? = StartupFeedRepo.startup?.privacyUrl

    fun hasPrivacyUrl(): Boolean = !getPrivacyUrl().isNullOrEmpty()

    fun getTermsUrl(): String? = StartupFeedRepo.startup?.termsUrl

    fun hasTermsUrl(): Boolean = !getTermsUrl().isNullOrEmpty()
}
