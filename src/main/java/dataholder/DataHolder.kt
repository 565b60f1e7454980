package dataholder

import androidx.lifecycle.LiveData

/**
 * Hands a view binder the live data it shows.
 */
class DataHolder<T> {
    var data: LiveData<T>? = null
}
