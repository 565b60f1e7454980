/*
 * Contract through which an item's actions reach their host. Contact actions take Telephone and
 * Email values. Video playback takes an id, a title, an image url and a live flag. Show pages are
 * found by show id and station id.
 */
package itemactions

import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import contact.Email
import contact.Telephone
import download.DownloadRequest

/**
 * What an item's actions ask of their host: its "more" sheet, the pages of an episode, a show or a web
 * link, reaching the station, sharing, downloading and playing a video.
 */
interface ItemActionListener {
    fun heroMoreOptions(metadata: ActionSheetMetadata, slide: Startup.Station.Feature.HeroSlide)
    fun showOnDemandPageFor(od: ODItem)
    fun showScheduleShowPageFor(showId: Int, stationId: Int)
    fun openWebLink(url: String, title: String)
    fun callStation(tel: Telephone)
    fun emailStation(email: Email)
    fun textStation(tel: Telephone)
    fun recordMessageForStation()
    fun whatsAppStation()
    fun showInExternalBrowser(url: String)
    fun share()
    fun startDownload(downloadRequest: DownloadRequest)
    /**
     * For this call, all four values are non-null.
     */
    fun startVideoPlayback(id: String, title: String, imageUrl: String, isLive: Boolean)
}
