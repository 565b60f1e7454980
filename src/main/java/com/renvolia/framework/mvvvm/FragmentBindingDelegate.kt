package com.renvolia.framework.mvvvm

import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Returns a delegate that manages a [Fragment]'s view binding.
 *
 * The delegate takes care of binding the view to the fragment. It also takes care of
 * listening for destroyed view events and clearing the binding
 * when necessary to avoid memory leaks.
 *
 * The generic type [T] specifies the data binding class corresponding to the associated layout
 * (e.g. `FragmentMainBinding`, generated from R.layout.fragment_main).
 */
class FragmentBindingDelegate<T : ViewDataBinding> : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    private val fragmentBindingObserver = FragmentBindingObserver()

    /**
     * Returns the fragment's binding, binding its view on first access.
     *
     * @param thisRef the *fragment* of type [Fragment]
     * @param property the property representing this delegate's value.
     * @return the binding of the fragment's view.
     */
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T = binding ?: run {
        // requireView throws if read before onCreateView returns a view or after the view is
        // destroyed.
        val view = thisRef.requireView()
        // The observer is tied to the view lifecycle, not the fragment's, so the binding is
        // dropped when the view is destroyed while the fragment itself stays alive.
        with(thisRef.viewLifecycleOwner.lifecycle) {
            addObserver(fragmentBindingObserver)
        }
        // bind returns null if the view was not inflated from a data binding layout, which the !!
        // turns into an exception.
        DataBindingUtil.bind<T>(view).also {
            it?.lifecycleOwner = thisRef.viewLifecycleOwner
            binding = it
        }!!
    }

    private inner class FragmentBindingObserver : DefaultLifecycleObserver {

        private val handler = Handler(Looper.getMainLooper())

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Posted so the binding can still be read during onDestroyView; the next view gets a
            // fresh binding on the next read.
            handler.post { binding = null }
        }
    }
}
