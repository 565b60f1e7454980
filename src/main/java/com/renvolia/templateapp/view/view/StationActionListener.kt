/*
 * Joins ItemActionListener and DisposableAcquirer into one interface and redeclares each inherited
 * member as abstract. An implementer therefore supplies every item action: on-demand and schedule
 * show pages, web links, the external browser, calling, emailing, texting, WhatsApp and recorded
 * messages to the station, sharing, downloads, video playback and hero slide options, plus
 * accepting Disposables.
 */
package com.renvolia.templateapp.view.view

import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import contact.Email
import contact.Telephone
import disposable.Disposable
import disposable.DisposableAcquirer
import download.DownloadRequest
import itemactions.ItemActionListener

interface StationActionListener: ItemActionListener, DisposableAcquirer {

    override fun acquire(disposable: Disposable)

    override fun heroMoreOptions(metadata: ActionSheetMetadata, slide: Startup.Station.Feature.HeroSlide)

    override fun showOnDemandPageFor(od: ODItem)

    override fun showScheduleShowPageFor(showId: Int, stationId: Int)

    override fun openWebLink(url: String, title: String)

    override fun callStation(tel: Telephone)

    override fun emailStation(email: Email)

    override fun textStation(tel: Telephone)

    override fun recordMessageForStation()

    override fun whatsAppStation()

    override fun showInExternalBrowser(url: String)

    override fun share()

    override fun startDownload(downloadRequest: DownloadRequest)

    override fun startVideoPlayback(
        id: String,
        title: String,
        imageUrl: String,
        isLive: Boolean
    )
}
