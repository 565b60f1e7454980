package com.renvolia.templateapp.view.fragment.areas

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.model.startup.StartupPageFlow
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty
import com.renvolia.templateapp.databinding.FragmentAreasBinding

/**
 * <c>AreasFragment</c>
 * Concrete <c>Fragment</c> class (<c>BaseFragment</c> child).
 * Fragment that deals with the layout inflation (owning a specific Fragment View of XML-like form),
 * MVVM design architecture-specific View tasks (like triggering VM function calls, contains a <c>FragmentVM</c> instance,
 * owns an instance of this Fragment's specific ViewModel) and implements the <c>FragmentVM.View</c> interface.
 *
 * Providing the specific Command Handlers of this View.
 */
class AreasFragment : BaseFragment(R.layout.fragment_areas), AreasFragmentVM.View {

    // <editor-fold defaultstate="collapsed" desc="Arguments Delegates">
    private var onBoarding by args<Boolean>()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="View Models">
    private val viewModel by aimViewModels<AreasFragmentVM>()
    private val binding by FragmentBindingDelegate<FragmentAreasBinding>()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="OVERRIDDEN: Fragment by Lifecycle mode">
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.init(onBoarding)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="View | View.Interaction Methods">
    override fun proceedToNextPage() {
        activity?.apply {
            // During onboarding the startup flow moves on; otherwise the hosting activity is
            // finished. Nothing happens when the fragment isn't attached.
            if (onBoarding) StartupPageFlow.proceedToNextPage(this) else finish()
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="View.View Implementation | Command Handlers">
    override fun bindData(vm: AreasFragmentVM) {
        binding.viewModel = vm
        binding.lso = viewLifecycleOwner
    }
    // </editor-fold>

    companion object {
        /**
         * Storing the flag in arguments rather than a field keeps it across fragment recreation.
         */
        fun newInstance(onBoarding: Boolean) = AreasFragment().apply { this.onBoarding = onBoarding }
    }

}

// Keeps the value in the fragment's arguments, keyed by the property name.
private inline fun <reified T> Fragment.args() = object : ReadWriteProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Creates the arguments bundle on first use so requireArguments never throws here.
        if (arguments == null) arguments = Bundle()
        // Requires onBoarding to have been stored first, as newInstance does; a missing key yields
        // null, which the cast to Boolean rejects.
        return requireArguments().get(property.name) as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        if (arguments == null) arguments = Bundle()
        // putAll merges, so other argument keys stay; bundleOf picks the put method from the
        // value's runtime type.
        requireArguments().putAll(bundleOf(property.name to value))
    }
}
