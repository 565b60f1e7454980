/*
 * Supplies one player provider for LocalBearer and one for IPBearer, and builds IPBearer instances
 * either for a station or for a single media URL and MIME type, each tied to a Startup.Advert. The
 * station builders declare MalformedURLException, so Java callers must catch it.
 */
package com.renvolia.templateapp.core

import bearer.IPBearer
import bearer.LocalBearer
import com.renvolia.framework.base.player.PlayerProvider
import com.renvolia.templateapp.core.startup.Startup
import java.net.MalformedURLException

interface PlaybackBearerProvider {
    val localPlayerProvider: PlayerProvider<*, LocalBearer>
    val IPPlayerProvider: PlayerProvider<*, IPBearer>
    @Throws(MalformedURLException::class)
    fun getHQIPBearerForStation(station: Startup.Station, imaAdvert: Startup.Advert): IPBearer
    @Throws(MalformedURLException::class)
    fun getLQIPBearerForStation(station: Startup.Station, imaAdvert: Startup.Advert): IPBearer
    fun getODIPBearerFor(theMediaUrl: String, theMimeType: String, persistPlaybackPosition: Boolean, imaAdvert: Startup.Advert): IPBearer
    fun setIPPlayerProviderConfig(config: Startup.ObleNoSdk?)
}
