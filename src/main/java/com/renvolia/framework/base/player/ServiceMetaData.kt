package com.renvolia.framework.base.player

import playback.Playable
import playback.PlaybackSource

/** What the player serves: the playable and the source it plays it through. */
class ServiceMetaData(val service: Playable?, val source: PlaybackSource?)
