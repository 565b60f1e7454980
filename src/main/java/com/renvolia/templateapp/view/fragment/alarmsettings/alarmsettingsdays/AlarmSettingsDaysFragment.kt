package com.renvolia.templateapp.view.fragment.alarmsettings.alarmsettingsdays

import android.content.Context
import android.os.Bundle
import android.view.View
import alarmprovider.AlarmProvider as AppServices
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.alarm.Alarm
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM
import logging.Logger
import com.renvolia.templateapp.databinding.FragmentAlarmSettingsDaysBinding

/**
 * <c>AlarmSettingsDaysFragment</c>
 * Concrete <c>Fragment</c> class (<c>BaseFragment</c> child).
 * Fragment that deals with the layout inflation (owning a specific Fragment View of XML-like form),
 * MVVM design architecture-specific View tasks (like triggering VM function calls, contains a <c>FragmentVM</c> instance,
 * owns an instance of this Fragment's specific ViewModel) and implements the <c>FragmentVM.View</c> interface.
 *
 * Providing the specific Command Handlers of this View.
 */
class AlarmSettingsDaysFragment : BaseFragment(R.layout.fragment_alarm_settings_days), AlarmSettingsDaysFragmentVM.View2 {

    // <editor-fold defaultstate="collapsed" desc="Private Vars">
    private var listener: PageIndexerListener? = null
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bindings and View Models">
    private val viewModel by aimViewModels<AlarmSettingsDaysFragmentVM>()
    val binding: FragmentAlarmSettingsDaysBinding by FragmentBindingDelegate()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="OVERRIDDEN: Fragment by Lifecycle mode">
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Casting to the nullable type still throws when the host doesn't implement
            // PageIndexerListener; the catch then only logs and leaves listener null.
            listener = context as PageIndexerListener?
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${PageIndexerListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // When the host isn't a PageIndexerListener, listener is null and init receives a null
        // page indexer instead of failing.
        viewModel.init(Alarm, AppServices.alarm, listener?.pageIndexer)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="View.View2 Implementation | Command Handlers">
    override fun bindData(vm: AlarmSettingsDaysFragmentVM) {
        // Handing the view model to the binding lets the layout's expressions read from it.
        binding.viewModel = vm
    }
    // </editor-fold>

}
