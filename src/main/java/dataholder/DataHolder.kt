package dataholder

import androidx.lifecycle.LiveData

/**
 * Hands a view binder the live data it shows.
 */
class DataHolder<T> {
    @set:JvmName("assignData")
    var data: LiveData<T>? = null

    fun setData(data: LiveData<T>?) {
        this.data = data
    }
}
