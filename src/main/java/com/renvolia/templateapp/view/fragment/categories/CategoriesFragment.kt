/*
 * Shows the categories screen and hands its view model an onBoarding flag that comes from
 * newInstance. newInstance writes the flag into the arguments bundle through a delegate, so the
 * flag survives when the system recreates the fragment. onAttach takes the hosting context as the
 * callback listener. onViewCreated then registers the fragment with the view model and initialises
 * it with the flag. bindData, a CategoriesView callback, gives the layout binding the view model
 * and viewLifecycleOwner.
 */
package com.renvolia.templateapp.view.fragment.categories

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BindingFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentCategoriesBinding
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import logging.Logger

class CategoriesFragment : BindingFragment(R.layout.fragment_categories), CategoriesFragmentVM.CategoriesView {

    companion object {
        /**
         * Setting the flag after construction goes through the delegate, so the value lands in the
         * arguments bundle rather than in a plain field.
         */
        fun newInstance(onBoarding: Boolean) = CategoriesFragment().also { it.onBoarding = onBoarding }
    }

    private var listener: CategoriesCallbacks? = null

    private val binding: FragmentCategoriesBinding by FragmentBindingDelegate()

    // Kept in the fragment's arguments bundle under the property name.
    private var onBoarding: Boolean by object : ReadWriteProperty<Fragment, Boolean> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
            // Both accessors create an empty bundle when none exists, so requireArguments does not
            // fail on a fresh instance.
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as Boolean
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
            if (arguments == null) {
                arguments = Bundle()
            }
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    private val viewModel by aimViewModels<CategoriesFragmentVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as CategoriesCallbacks
        } catch (e: ClassCastException) {
            // If the cast fails, the listener stays null and an error is only logged.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${CategoriesCallbacks::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        with(viewModel) {
            setView(this@CategoriesFragment)
            init(onBoarding)
        }
    }

    override fun bindData(vm: CategoriesFragmentVM) {
        with(binding) {
            viewModel = vm
            lso = viewLifecycleOwner
        }
    }
}
