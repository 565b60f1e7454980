package com.renvolia.templateapp.utils

/**
 * The pages of the home screen.
 */
object HomePageIndexer : PageIndexer()
