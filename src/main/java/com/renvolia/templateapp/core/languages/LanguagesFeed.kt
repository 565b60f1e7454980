/*
 * Reads a feed response as JSON and parses it with Gson into a Languages object. The result is
 * stored in the supplied HandlerResult, and that same instance is returned.
 */
package com.renvolia.templateapp.core.languages

import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import java.io.BufferedReader
import java.io.InputStreamReader

class LanguagesFeed(feedConfig: FeedConfig) : Feed<Languages>(feedConfig) {
    override fun onParseData(
        providerResult: ProviderResult,
        handlerResult: HandlerResult<Languages>
    ): HandlerResult<Languages> {
        val reader = BufferedReader(InputStreamReader(providerResult.inputStream))
        handlerResult.data = Gson().fromJson(reader, Languages::class.java)
        return handlerResult
    }
}
