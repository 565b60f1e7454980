/*
 * Turns the raw stream from a feed provider into a list of social items. It reads the stream as a
 * JSON array with Gson and stores the result on the handler result, which is returned to the feed.
 */
package com.renvolia.templateapp.core.social

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import java.io.BufferedReader
import java.io.InputStreamReader

class SocialFeed(feedConfig: FeedConfig) : Feed<List<SocialItem>>(feedConfig) {

    // parse the data from the feed provider
    override fun onParseData(
        providerResult: ProviderResult,
        handlerResult: HandlerResult<List<SocialItem>>
    ): HandlerResult<List<SocialItem>> {
        val bufferedReader = BufferedReader(InputStreamReader(providerResult.inputStream))
        handlerResult.data = Gson().fromJson<ArrayList<SocialItem>>(
            bufferedReader,
            object : TypeToken<ArrayList<SocialItem>>() {}.type
        )
        return handlerResult
    }

}
