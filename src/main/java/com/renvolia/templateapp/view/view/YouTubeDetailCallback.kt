package com.renvolia.templateapp.view.view

import disposable.DisposableAcquirer

/**
 * What a YouTube detail pager's pages hand its view model: what to release when the pager goes.
 */
interface YouTubeDetailCallback : DisposableAcquirer
