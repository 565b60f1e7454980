package com.ad.core.macro

import com.ad.core.adFetcher.model.Ad
import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import java.util.Date

/**
 * The values known for an ad request or tracking call, each filling its VAST macro; an unset one
 * leaves the macro to its default (see MacroPlaceholder). Playheads are in seconds.
 */
data class MacroContext(
    val timestamp: Date? = null,
    val cacheBusting: String? = null,
    val contentPlayHead: Double? = null,
    val mediaPlayHead: Double? = null,
    val adPlayHead: Double? = null,
    val breakPosition: BreakPosition? = null,
    val blockedAdCategories: String? = null,
    val adCount: Int? = null,
    val transactionId: String? = null,
    val adType: Ad.AdType? = null,
    val limitAdTracking: Boolean? = null,
    val ifa: String? = null,
    val ifaType: String? = null,
    val clientUA: String? = null,
    val deviceUA: String? = null,
    val serverSide: ServerSide? = null,
    val appBundle: String? = null,
    val storeId: String? = null,
    val vastVersions: List<VASTVersion>? = null,
    val playerCapabilities: List<PlayerCapabilities>? = null,
    val playerState: List<PlayerState>? = null,
    val assetUri: String? = null,
    val adServingId: String? = null,
    val errorCode: Int? = null
)
