/*
 * Holds one nullable LiveData for a view binder.
 */
package dataholder

import androidx.lifecycle.LiveData

/**
 * Hands a view binder the live data it shows.
 */
class DataHolder<T> {
    /**
     * The JVM names data and assignData keep the property's accessors from clashing with setData
     * and the generic getData.
     */
    @get:JvmName("data")
    @set:JvmName("assignData")
    var data: LiveData<T>? = null

    fun setData(data: LiveData<T>?) {
        this.data = data
    }

    /** The live data, read as [R]'s live data. */
    @Suppress("UNCHECKED_CAST")
    fun <R> getData(): LiveData<R>? = data as LiveData<R>?
}
