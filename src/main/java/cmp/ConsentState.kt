/*
 * One process-wide value, which stays NOT_INITIALISED until something sets it.
 */
package cmp

import com.renvolia.framework.base.consent.AIMConsentEvent

/**
 * How far the consent management platform has started.
 */
object ConsentState {
    var consentInitState: AIMConsentEvent.ConsentInitState = AIMConsentEvent.ConsentInitState.NOT_INITIALISED
}
