/*
 * Lets a YouTube feed list reach its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubefeed

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of a YouTube feed's list: it gives the page indexer a tapped video opens its detail
 * through.
 */
interface YouTubeFeedListener {
    fun getPageIndexer(): PageIndexer?
}
