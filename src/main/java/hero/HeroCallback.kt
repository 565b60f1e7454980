/*
 * Contract through which hero slides reach their host. Through WebLinkCallback, it also covers
 * opening web links. Contact actions take raw strings: a phone number or an email address.
 * Playback takes a video url with optional title and link, plus an autoplay flag.
 */
package hero

import actionsheet.ActionSheetMetadata
import callbacks.WebLinkCallback
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import download.DownloadRequest

/**
 * What the hero carousel's slides ask of their host: sharing, reaching the station, the "more" sheet,
 * opening a show's, an episode's or a web page, playing a video and downloading an episode.
 */
interface HeroCallback : WebLinkCallback {
    fun share()
    fun callStation(number: String)
    fun textStation(number: String)
    fun emailStation(address: String)
    fun recordMessageForStation()
    fun whatsAppStation()
    fun heroMoreOptions(metadata: ActionSheetMetadata, slide: Startup.Station.Feature.HeroSlide?)
    fun showInExternalBrowser(url: String)
    /**
     * The show is found by day of the year and by index within that day.
     */
    fun showScheduleShowPageFor(dayOfTheYear: Int, index: Int)
    fun showOnDemandPageFor(odItem: ODItem)
    fun startVideoPlayback(videoUrl: String?, title: String?, linkUrl: String?, autoPlay: Boolean)
    fun startDownload(downloadRequest: DownloadRequest)
}
