/*
 * An ODItem for a downloaded file, built with a new Feed and the downloads feature.
 */
package app.downloads

import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup

class DownloadItem(
    override val downloadFileUrl:String,
    val downloadsFeature:Startup.Station.Feature
):ODItem(Startup.Station.Feed(), downloadsFeature)
