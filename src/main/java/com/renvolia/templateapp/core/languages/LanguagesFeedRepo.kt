/*
 * Holds one languages feed, the most recent parsed Languages and the selected language code, and
 * answers string lookups from them. init builds an HTTP feed with basic auth that loads from disk
 * before the network, falling back to a bundled languages.json. It then collects results on the
 * main thread and replaces languages on each success. setLanguageCode only records the code and
 * getStrings resolves it on every call, so the two can run in any order. cleanUp stops the feed
 * and resets every field.
 */
package com.renvolia.templateapp.core.languages

import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.FeedId
import config.AppConfig
import feed.FeedConfig
import app.feed.HttpFeedProvider
import app.feed.FeedConfig as HttpFeedProviderConfig
import app.feed.RequestHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consume
import logging.Logger

object LanguagesFeedRepo {
    private var languageCode : String = "en"
    var feed : LanguagesFeed? = null
        private set
    var languages : Languages? = null

    fun cleanUp() {
        stopFeed()
        feed = null
        languages = null
        languageCode = "en"
    }

    /**
     * A missing api/languages config entry leaves the feed URL empty.
     */
    fun init(config: AppConfig, username: String, password: String) {
        Logger.d(this, "init")

        // Setup the feed
        val httpFeedProviderConfig = HttpFeedProviderConfig(
            "LanguagesFeed",
            config.getValue("api", "languages") ?: "",
            FeedId.languages,
            RequestHeaders(
                basicAuthUsername = username,
                basicAuthPassword = password,
                contentType = "application/json"
            )
        )

        val c = FeedConfig(
            feedProvider = HttpFeedProvider(httpFeedProviderConfig),
            loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
            bundledResourceDescriptor = ResourceManager.resourceMap?.get("languages.json")
        )

        // Create the feed with the required parameters
        feed = LanguagesFeed(c)

        // Listen for results from the feed
        CoroutineScope(Dispatchers.Main).launch {

            // Reads the feed when the coroutine runs; if cleanUp has already cleared it, nothing
            // is subscribed.
            val f = feed ?: return@launch
            // get new channel to subscribe to results from the feed
            val s = f.openSubscription() ?: return@launch
            // consume cancels the subscription channel when the loop ends or throws.
            s.consume {
                // each result carries data and/or an exception
                for (business in s) {
                    // successful is nullable, so null counts as a failure.
                    if (business.successful == true) {
                        Logger.i(this@launch, "Languages feed refreshed successfully")
                        // If a successful result carries no data, languages becomes null and
                        // lookups fall back to DEFAULT_STRINGS.
                        languages = business.data
                    } else {
                        // Logs the exception when one is present, otherwise a plain message.
                        business.exception?.let {
                            Logger.e(it, it, "Problem loading languages feed")
                        } ?: run {
                            Logger.e(this@launch, "Problem loading languages feed")
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is reloaded here; the next getStrings call uses the new code.
     */
    fun setLanguageCode(languageCode: String) {
        Logger.d(this,"setLanguageCode($languageCode)")

        this.languageCode = languageCode
    }

    /**
     * Gives the Java getter the name stringsValue so it does not clash with the getStrings()
     * function on the JVM.
     */
    @get:JvmName("stringsValue")
    val strings: Languages.Language.Strings
        get() = getStrings()

    fun getStrings() : Languages.Language.Strings {
        // Returns DEFAULT_STRINGS when languages is null, such as before the first successful
        // load, or when getLanguage yields nothing for the current code.
        return languages?.getLanguage(languageCode)?.strings ?: Languages.DEFAULT_STRINGS
    }

    fun stopFeed() {
        feed?.stopFeed()
    }

}
