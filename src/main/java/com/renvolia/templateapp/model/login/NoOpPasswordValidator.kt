/*
 * Password validator that rejects every password, including null, and gives empty error text.
 */
package com.renvolia.templateapp.model.login

import app.auth.PasswordValidator

class NoOpPasswordValidator : PasswordValidator {
    override fun isValid(password: String?): Boolean {
        return false
    }

    override val passwordInvalidText: String
        get() = ""
}
