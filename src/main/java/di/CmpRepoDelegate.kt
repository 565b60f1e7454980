/*
 * Property delegate that starts on the ConsentManager object and returns whatever was last
 * assigned; each delegate instance keeps its own value.
 */
package di

import consent.ConsentManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Hands a view model the app's consent manager.
 */
class CmpRepoDelegate : ReadWriteProperty<Any?, ConsentManager> {

    private var consentManager: ConsentManager = ConsentManager

    override fun getValue(thisRef: Any?, property: KProperty<*>): ConsentManager = consentManager

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ConsentManager) {
        consentManager = value
    }
}
