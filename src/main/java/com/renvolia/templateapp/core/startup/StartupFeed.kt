/*
 * Reads the whole response body as a single Startup document with Gson, and the result becomes the
 * feed's data.
 */
package com.renvolia.templateapp.core.startup

import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult

/**
 * Feed whose JSON body is parsed into the Startup document with Gson.
 */
class StartupFeed(feedConfig: FeedConfig) : Feed<Startup>(feedConfig) {
    override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<Startup>) =
        handlerResult.apply { data = Gson().fromJson(providerResult.inputStream.reader(), Startup::class.java) }
}
