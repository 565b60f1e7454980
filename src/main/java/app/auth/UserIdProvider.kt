/*
 * Exposes a nullable user ID to code that needs nothing else.
 */
package app.auth

interface UserIdProvider {

    val userID: String?

}
