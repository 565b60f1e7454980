/*
 * The two events BaseViewModel forwards: its view going away and the view model itself being
 * cleared.
 */
package viewmodel

/**
 * Told when a view model's view goes and when the view model itself is cleared.
 */
interface ViewModelLifecycleListener {
    fun onCleared()
    fun onViewCleared()
}
