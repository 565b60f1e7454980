/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package callback

/**
 * Told the result of something done elsewhere.
 */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
