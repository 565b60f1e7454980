/*
 * Hosts the debug dialog's home page by inflating a data-bound layout, attaching itself as the
 * view of a DebugHomeViewModel and initialising that model with Debug. The model calls back
 * through bindData to hand itself to the layout. It also calls back through showLoginPage, which
 * is forwarded to the parent fragment only when that parent implements LoginPageListener.
 */
package app.debug.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import debughome.DebugHomeViewModel
import app.ui.FragmentDebugHomeBinding
import com.renvolia.framework.debug.Debug
import com.renvolia.framework.debug.R
import debugdialog.TitledPage

/**
 * Debug home fragment
 *
 * @constructor Create empty Debug home fragment
 */
class DebugHomeFragment : Fragment(), DebugHomeViewModel.DebugHomeView, TitledPage {

    private lateinit var binding: FragmentDebugHomeBinding
    private lateinit var viewModel: DebugHomeViewModel

    /**
     * Falls back to an empty string while Debug has no context.
     */
    override val title: String
        get() = Debug.context?.getString(R.string.debug_dialog_home_title) ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_debug_home,
            parent,
            false
        )

        viewModel = ViewModelProvider(this)[DebugHomeViewModel::class.java]
        // The view is attached before init runs, so callbacks made during init can already reach
        // this fragment and its binding.
        viewModel.setView(this)

        viewModel.init(Debug)

        binding.lifecycleOwner = this

        return binding.root
    }

    override fun showLoginPage() {
        parentFragment?.let {
            // Does nothing when there is no parent fragment or the parent is not a
            // LoginPageListener.
            if (it is LoginPageListener) it.showLoginPage()
        }
    }

    override fun bindData(vm: DebugHomeViewModel) {
        binding.viewModel = vm
    }

}
