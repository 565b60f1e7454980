package com.renvolia.framework.base.player

/**
 * Provides a player of type [P] for bearers of type [B]: the local or the IP player.
 */
interface PlayerProvider<P, B>
