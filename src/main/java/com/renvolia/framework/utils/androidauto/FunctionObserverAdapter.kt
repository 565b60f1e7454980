package com.renvolia.framework.utils.androidauto

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each change to [function] and is equal to any other adapter
 * wrapping an equal function, so a new instance can remove an observer added earlier.
 *
 * @param function the function that will be called when observable value has been changed
 */
internal class FunctionObserverAdapter<T>
    (private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Equality depends only on the wrapped function, so any adapter over an equal function
        // matches this one.
        return other === this
                || other is Observer<*>
                && other is FunctionAdapter
                && this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    /**
     * Must follow the same rule as equals so equal adapters hash alike in observer collections.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }


    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
