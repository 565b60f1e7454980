/*
 * Checks a possibly null password and supplies the invalid-password text.
 */
package app.auth

interface PasswordValidator {

    fun isValid(password: String?): Boolean

    val passwordInvalidText: String

}
