package com.renvolia.framework.mvvvm

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Returns a delegate that manages an [Activity]'s view binding.
 *
 * The delegate takes care of binding the layout to the activity before any resources are looked up.
 * It also takes care of listening for destroy events and clearing the binding when necessary
 * to avoid memory leaks.
 *
 * The [layoutRes] specifies the activity's content view layout resource,
 * such as `R.layout.activity_main`.
 *
 * The generic type [T] specifies the data binding class corresponding to the
 * layout (e.g. `ActivityMainBinding`, generated from R.layout.activity_main).
 */
class ActivityBindingDelegate<T : ViewDataBinding>(
    @LayoutRes private val layoutRes: Int
) : ReadOnlyProperty<AppCompatActivity, T> {

    /**
     * The binding is cached after the first read and stays null until then and again after
     * destroy.
     */
    private var binding: T? = null

    private val clearBindingObserver = ClearBindingObserver()

    /**
     * Inflates the binding for the given activity.
     *
     * @param activity the activity to bind the binding to.
     * @return the inflated binding.
     */
    private fun inflateBinding(activity: Activity): T {
        // setContentView both inflates the layout and installs it as the activity's content view,
        // so the first read of the delegate has that side effect.
        return DataBindingUtil.setContentView(activity, layoutRes)
    }

    /**
     * Returns the activity's binding, inflating it on first access.
     *
     * @param thisRef the *activity* of type [AppCompatActivity]
     * @param property the property representing this delegate's value.
     * @return the binding of the activity's content view.
     */
    override fun getValue(
        thisRef: AppCompatActivity,
        property: KProperty<*>
    ): T = binding ?: run {
        // The observer is added before inflating so the cached binding is cleared on destroy; it
        // only runs when binding is null, so one activity registers it once.
        thisRef.lifecycle.addObserver(clearBindingObserver)
        inflateBinding(thisRef).also {
            // Setting the lifecycle owner lets LiveData bound in the layout update only while the
            // activity is active.
            it.lifecycleOwner = thisRef
            binding = it
        }
    }

    private inner class ClearBindingObserver : DefaultLifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Clearing is posted rather than done at once so code still running during onDestroy
            // can read the binding; a read after the post would inflate and set the content view
            // again.
            handler.post { binding = null }
        }
    }
}
