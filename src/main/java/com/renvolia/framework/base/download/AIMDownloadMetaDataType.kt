/*
 * Holds one download's stored fields behind getters; the description and thumbnail are not fields
 * of their own but are read from extras.
 */
package com.renvolia.framework.base.download

/**
 * What is stored about one downloaded file: [id] names it, [getUriForContent] is the file's uri and
 * [getExtras] the item's other fields.
 */
class AIMDownloadMetaDataType(
    val id: String,
    private val downloadFileUrl: String,
    private val title: String?,
    private val uriForContent: String?,
    private val extras: Map<String, Any?>?
) {
    fun getDownloadFileUrl(): String = downloadFileUrl
    fun getTitle(): String? = title
    /**
     * Reads extras by key. A missing key or missing extras gives null, and a non-string value
     * throws ClassCastException.
     */
    fun getDescription(): String? = extras?.get("description") as String?
    fun getThumbnailUri(): String? = extras?.get("thumbnail_uri") as String?
    fun getUriForContent(): String? = uriForContent
    /**
     * Returns the map it was given, not a copy.
     */
    fun getExtras(): Map<String, Any?>? = extras
}
