/*
 * Tracks whether any cast device is reachable, so a route button can be shown or hidden. init
 * seeds the flag from the player's current state, then subscribes to player events and starts
 * discovery. From then on, cast-device presence events flip the flag, and onCleared unsubscribes
 * and drops the player.
 */
package cast

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import playback.PlayerEventListener

class MediaRouterViewModel : BaseViewModel(), PlayerEventListener {

    private var player: Player2? = null
    var mediaRouterVisible = MutableLiveData<Boolean>()

    fun init(player: Player2) {
        this.player = player
        mediaRouterVisible.value = player.isRemoteRouteAvailable
        player.apply {
            // The listener is registered before discovery starts, so presence events raised by
            // discovery reach this view model.
            addPlayerEventListener(this@MediaRouterViewModel)
            startRemoteRouteDiscovery()
        }
    }

    override fun onCleared() {
        super.onCleared()
        player?.removePlayerEventListener(this)
        player = null
    }

    override fun playerEventReceived(evt: AIMPlayerEvent) {
        when (evt.event) {
            AIMPlayerEvent.PlayerEvent.CAST_DEVICES_PRESENT -> mediaRouterVisible.value = true
            AIMPlayerEvent.PlayerEvent.NO_CAST_DEVICES_PRESENT -> mediaRouterVisible.value = false
            else -> {}
        }
    }
}
