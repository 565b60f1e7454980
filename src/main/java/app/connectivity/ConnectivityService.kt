/*
 * Abstract Binder acting as a listener registry; subclasses implement callback add and remove and
 * hold a mutable config of a ConnectivityConfig subtype.
 */
package app.connectivity

import android.os.Binder

/**
 * Base class for [ConnectivityListenerRegistry]
 */
abstract class ConnectivityService<NMConfig : ConnectivityConfig> : Binder(),
        ConnectivityListenerRegistry {

    abstract override fun addConnectivityCallback(cb: ConnectivityCallback)

    abstract var config: NMConfig

    abstract override fun removeConnectivityCallback(cb: ConnectivityCallback)

}
