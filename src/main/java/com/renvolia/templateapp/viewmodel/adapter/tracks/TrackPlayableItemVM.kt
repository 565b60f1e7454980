package com.renvolia.templateapp.viewmodel.adapter.tracks

import app.playback.PlaybackViewModel
import playback.Playable

class TrackPlayableItemVM : PlaybackViewModel() {

    /**
     * When a service is set, a matching id on the player's current service also counts as current.
     */
    override fun isCurrentService(service: Playable?): Boolean {
        getService()?.let {
            // Also treat the item as current when its id matches the player's current service
            return super.isCurrentService(service) ||
                getService()?.id?.equals(it.player.currentService?.id) == true
        }

        return super.isCurrentService(service)
    }
}
