/*
 * These are the cases MetaDataRepo.stateFor picks from; it gives UNKNOWN whenever there is no
 * service, and SIX for any non-station playable that is not an ODItem.
 */
package com.renvolia.templateapp.core.metadata

/**
 * What the current service has to show now. Live: ONE a track during a show, TWO a track with no show,
 * THREE a show with no track, FOUR neither. Not live: FIVE a podcast episode, SIX another on-demand item.
 * UNKNOWN until the first state is worked out.
 */
enum class MetaDataState {
    STATE_UNKNOWN, STATE_ONE, STATE_TWO, STATE_THREE, STATE_FOUR, STATE_FIVE, STATE_SIX
}
