// Stand-in for the vendor ad SDK's podcast download state (not served).
package com.ad.core.podcast

enum class DownloadState { downloading, ready, failed }
