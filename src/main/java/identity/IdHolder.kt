/*
 * Any object that exposes an id, which may be null.
 */
package identity

/**
 * Anything that carries an id.
 */
interface IdHolder {
    val id: String?
}
