/*
 * Shows the passcode page and binds it to a LoginViewModel kept for this fragment. It acts on the
 * model's verdict: success is passed to the parent fragment, and failure marks the passcode field
 * with an error.
 */
package app.debug.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.passcode.LoginViewModel
import app.ui.FragmentDialogLoginBinding
import com.renvolia.framework.debug.Debug
import com.renvolia.framework.debug.R
import debugdialog.TitledPage

/**
 * The debug dialog's login page: the tester's passcode, checked by [LoginViewModel]; its host, a
 * [LoginNavigator], goes on when it is accepted.
 */
class LoginFragment : Fragment(), LoginViewModel.LoginView, TitledPage {

    private lateinit var binding: FragmentDialogLoginBinding
    private lateinit var viewModel: LoginViewModel

    override val title: String
        get() = Debug.context?.getString(R.string.debug_dialog_login_title) ?: ""

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_login, parent, false)
        viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        // The view is set before init, so the model already has it when init runs.
        viewModel.setView(this)
        viewModel.init()
        // Lets the binding's live data observe this fragment's lifecycle, so the layout updates as
        // the model changes.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun bindData(viewModel: ViewModel) {
        // Throws ClassCastException for any other view model type.
        binding.viewModel = viewModel as LoginViewModel
    }

    /**
     * Does nothing when the parent fragment is not a LoginNavigator.
     */
    override fun loginSuccess() {
        (parentFragment as? LoginNavigator)?.loginSuccess()
    }

    override fun loginFailed() {
        binding.root.findViewById<android.widget.EditText>(R.id.passcode).error = getString(R.string.debug_login_passcode_invalid)
    }
}
