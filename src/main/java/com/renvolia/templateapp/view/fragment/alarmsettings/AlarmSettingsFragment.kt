/*
 * Shows the alarm settings screen, which needs its host activity to implement
 * AlarmSettingsListener. onAttach keeps the host as the listener. onViewCreated registers the
 * fragment as the view model's view and initialises the model with Alarm, the provider's current
 * alarm and the host's pageIndexer. showAlarmDays forwards the request to the host.
 */
package com.renvolia.templateapp.view.fragment.alarmsettings

import android.content.Context
import android.os.Bundle
import android.view.View
import com.renvolia.framework.alarm.Alarm
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentAlarmSettingsBinding
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM
import alarmprovider.AlarmProvider
import androidx.fragment.app.Fragment as AlarmSettingsBaseFragment
import logging.Logger

class AlarmSettingsFragment :
	AlarmSettingsBaseFragment(R.layout.fragment_alarm_settings),
	AlarmSettingsFragmentVM.AlarmSettingsView {

	private val viewModel: AlarmSettingsFragmentVM by aimViewModels()

	private val bindingDelegate =
		FragmentBindingDelegate<FragmentAlarmSettingsBinding>()

	/**
	 * Ref to the FragmentAlarmSettingsBinding object for this fragment
	 */
	val binding by bindingDelegate
	private var listener: AlarmSettingsListener? = null


	/**
	 * onAttach runs before onViewCreated, so the listener is already set when init reads
	 * pageIndexer.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)

		try {
			listener = context as AlarmSettingsListener
		} catch (e: ClassCastException) {
			Logger.e(
				this,
				"${context.javaClass.simpleName} must implement ${AlarmSettingsListener::class.java.simpleName}"
			)
		}
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		viewModel.setView(this)
		viewModel.init(
			Alarm,
			AlarmProvider.alarm,
			listener?.pageIndexer
		)
	}

	/**
	 * Because the call uses the nullable listener, it is a silent no-op when the host did not
	 * implement the interface.
	 */
	override fun showAlarmDays() {
		listener?.showAlarmDays()
	}

	override fun bindData(vm: AlarmSettingsFragmentVM) {
		binding.viewModel = vm
	}
}
