/*
 * An event needs a type and a request; metadata defaults to null, so listeners must handle events
 * without a stored entry.
 */
package com.renvolia.framework.base.download

import download.DownloadRequest

/** What happened to a download [request]; [metadata] is the stored entry it concerns, if any. */
class AIMDownloadEvent(
    val event: DownloadEventType,
    val request: DownloadRequest,
    val metadata: AIMDownloadMetaDataType? = null
) {
    enum class DownloadEventType {
        REQUEST_ADDED, PROGRESS, REQUEST_COMPLETE, REQUEST_FAILED, REQUEST_CANCELLED, META_DATA_UPDATED,
        ALL_REQUESTS_PROCESSED
    }
}
