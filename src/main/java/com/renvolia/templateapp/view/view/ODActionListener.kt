/*
 * Combines the download request an on-demand row raises with the registrar that takes its binding
 * cleanups.
 */
package com.renvolia.templateapp.view.view

import download.DownloadRequest

/**
 * What an on-demand list hands up to its screen: the downloads its rows ask for, and the cleanups
 * of its bindings.
 */
interface ODActionListener : DisposalRegistrar {
    fun startDownload(downloadRequest: DownloadRequest)
}
