/*
 * Open, subclassable settings holder with an optional, mutable Analytics instance.
 */
package app.connectivity

import com.renvolia.framework.analytics.Analytics

open class ConnectivityConfig(var analytics: Analytics? = null)
