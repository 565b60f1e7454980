/*
 * Shows the sleep timer screen, whose state lives in SleepTimerFragmentVM and reaches the layout
 * through data binding. onAttach resolves the listener first, then onViewCreated registers this
 * fragment with the view model and initialises it with the listener's page indexer. The view model
 * hands itself back through bindData.
 */
package com.renvolia.templateapp.view.fragment.sleeptimer

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentSleepTimerBinding
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM
import logging.Logger

class SleepTimerFragment : BaseFragment(R.layout.fragment_sleep_timer), SleepTimerFragmentVM.SleepTimerView {

    private var listener: SleepTimerFragmentListener? = null

    private val binding by FragmentBindingDelegate<FragmentSleepTimerBinding>()

    private val viewModel by aimViewModels<SleepTimerFragmentVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment acts as listener when present, otherwise the host context.
        try {
            // A nullable cast throws ClassCastException when the object lacks the interface, so a
            // non-implementing parent falls back to the context. If that cast fails too, the outer
            // catch logs it and listener stays unset.
            listener = if (parentFragment != null) {
                try {
                    parentFragment as SleepTimerFragmentListener?
                } catch (e: ClassCastException) {
                    context as SleepTimerFragmentListener?
                }
            } else {
                context as SleepTimerFragmentListener?
            }
        } catch (e: ClassCastException) {
            Logger.e(
                this@SleepTimerFragment,
                "${context.javaClass.simpleName} must implement ${SleepTimerFragmentListener::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // With no listener, the safe call passes null as the page indexer.
        viewModel.init(listener?.getPageIndexer())
    }

    override fun bindData(vm: SleepTimerFragmentVM) {
        binding.viewModel = vm
    }

}
