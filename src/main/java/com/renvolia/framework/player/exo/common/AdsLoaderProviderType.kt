package com.renvolia.framework.player.exo.common

/**
 * Which ads loader plays a stream's ads (its "ad_tag_url").
 */
enum class AdsLoaderProviderType { IMA }
