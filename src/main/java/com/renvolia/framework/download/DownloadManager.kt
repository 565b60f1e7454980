package com.renvolia.framework.download

import app.feed.ContextHolder
import com.renvolia.framework.utils.extensions.md5
import com.renvolia.templateapp.core.od.ODItem
import java.io.File

/**
 * The episodes downloaded to the device: each is kept in the app's "downloads" folder under the md5
 * of its download url, its image beside it with ".jpg" added.
 */
object DownloadManager {

    fun downloadsDir(): File? = ContextHolder.context.get()?.let { File(it.filesDir, "downloads") }

    /** Points the item at its downloaded copy and image, when they are on the device. */
    fun applyContentUriAndThumbnail(item: ODItem) {
        val dir = downloadsDir() ?: return
        val name = item.downloadFileUrl.md5()
        File(dir, name).takeIf { it.isFile }?.let { item.contentUri = it.toURI().toString() }
        File(dir, "$name.jpg").takeIf { it.isFile }?.let { item.thumbnailUri = it.toURI().toString() }
    }
}
