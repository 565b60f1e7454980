/*
 * Holds only the state enum; an instance carries no data.
 */
package com.renvolia.framework.base.consent

/**
 * Events of the consent management platform.
 */
class AIMConsentEvent {
    enum class ConsentInitState { NOT_INITIALISED, INITIALISING, INITIALISED, FAILED }
}
