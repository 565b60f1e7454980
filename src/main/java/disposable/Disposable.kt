/*
 * Single-method interface, so a Kotlin lambda can serve as one.
 */
package disposable

/**
 * Something to release when the view it served goes.
 */
fun interface Disposable {
    fun dispose()
}
