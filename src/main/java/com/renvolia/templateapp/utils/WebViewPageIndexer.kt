package com.renvolia.templateapp.utils

/**
 * The page indexer of a web view's own screens, apart from the home's.
 */
object WebViewPageIndexer : PageIndexer()
