/*
 * Base class for rows; each instance draws a unique ID from a shared atomic counter.
 */
package app.model

import androidx.lifecycle.MutableLiveData

import java.util.concurrent.atomic.AtomicLong

abstract class Row<T> {
    companion object {
        val NEXT_ID: AtomicLong = AtomicLong(0)
    }

    val ID = NEXT_ID.getAndIncrement()

    abstract val name: String

    abstract val rowItems: MutableLiveData<List<T>>?
}
