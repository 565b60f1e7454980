/*
 * Implementations take ownership of each disposable passed to acquire.
 */
package disposable

/**
 * Takes disposables over, to release them when its view goes.
 */
interface DisposableAcquirer {
    fun acquire(disposable: Disposable)
}
