/*
 * Shows a single day of the schedule. newInstance writes the day number into the fragment
 * arguments, and onViewCreated reads it back and passes it, with the host's page indexer, to the
 * view model's init. Keeping the day in the arguments Bundle rather than a plain field means
 * Android restores it when it recreates the fragment. If the host is not a ScheduleDayHost, the
 * failure is only logged and init receives a null indexer.
 */
package com.renvolia.templateapp.view.fragment.schedule.scheduleday

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseScheduleDayFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentScheduleDayBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM
import logging.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ScheduleDayFragment() : BaseScheduleDayFragment(R.layout.fragment_schedule_day),
    ScheduleDayFragmentVM.View2 {

    // region View delegate bindings
    private val binding: FragmentScheduleDayBinding by FragmentBindingDelegate()
    private val viewModel by aimViewModels<ScheduleDayFragmentVM>()

    // Backed by the fragment arguments, keyed by the property name
    private var dayOfTheYear: Int? by object : ReadWriteProperty<Fragment, Int?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            val fragment: Fragment = this@ScheduleDayFragment
            // requireArguments throws when arguments are null, so an empty Bundle is attached
            // first. A read therefore returns null instead of failing.
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            // A missing key gives null, which the cast to Int? passes through as null.
            return fragment.requireArguments().get(property.name) as Int?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            val fragment: Fragment = this@ScheduleDayFragment
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            // putAll with a one-entry bundle replaces any earlier value under the same key.
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    // endregion View delegate bindings

    // region Initializers
    private var listener: ScheduleDayHost? = null
    // endregion Initializers

    // region Life cycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ScheduleDayHost
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${ScheduleDayHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // dayOfTheYear is null when the fragment was created without newInstance.
        viewModel.init(dayOfTheYear, listener?.getPageIndexer())
    }
    // endregion Life cycle

    // region Bind the data
    override fun bindData(vm: ScheduleDayFragmentVM) {
        binding.viewModel = vm

        // Reading viewLifecycleOwner throws when the fragment has no view. bindData must therefore
        // run only while the view exists.
        binding.lso = viewLifecycleOwner
    }
    // endregion Bind the data

    // region Inner classes and interfaces
    companion object {
        /**
         * Sets the day before the fragment is attached, so it is already in the arguments when
         * onViewCreated reads it.
         */
        fun newInstance(dayOfTheYear: Int) = ScheduleDayFragment().apply {
            this.dayOfTheYear = dayOfTheYear
        }
    }
    // endregion Inner classes and interfaces
}
