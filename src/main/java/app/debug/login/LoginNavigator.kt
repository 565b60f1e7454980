/*
 * Implemented by the fragment hosting the login page, which finds it as its parent.
 */
package app.debug.login

/**
 * What the login page's host does once the passcode is accepted.
 */
interface LoginNavigator {

    fun loginSuccess()
}
