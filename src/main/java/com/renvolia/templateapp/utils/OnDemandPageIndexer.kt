package com.renvolia.templateapp.utils

/**
 * The page indexer of the on-demand screens (a podcast feature's channels, a channel's episodes, the
 * downloads and the on-demand search).
 */
object OnDemandPageIndexer : PageIndexer()
