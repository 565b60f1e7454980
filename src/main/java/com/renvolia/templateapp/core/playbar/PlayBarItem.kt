package com.renvolia.templateapp.core.playbar

import playback.Playable

/**
 * A card of the play bar: a playable, and the list it plays in.
 */
class PlayBarItem(val service: Playable?, val playlist: List<Playable>?)
