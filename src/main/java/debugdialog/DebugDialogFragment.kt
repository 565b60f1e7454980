/*
 * Runs a debug dialog whose content is a stack of child fragments swapped into one container, with
 * the toolbar title and back arrow kept in step with the page on top. The home page is placed
 * without a back-stack entry, and later pages such as login are pushed with one. A back press
 * therefore pops pages first and dismisses the dialog once only home remains. The view model is
 * registered with this fragment before its init runs, and cancel and dismiss events go to an
 * optional listener.
 */
package debugdialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import debugdialog.DebugDialogViewModel
import app.debug.home.DebugHomeFragment
import app.debug.home.LoginPageListener
import app.debug.login.LoginFragment
import app.debug.login.LoginNavigator
import app.ui.FragmentDebugDialogBinding
import app.util.DrawableHelper
import app.util.ThemeHelper
import com.renvolia.framework.debug.Debug
import com.renvolia.framework.debug.R

class DebugDialogFragment : DialogFragment(),
    DebugDialogViewModel.DebugDialogViewModelListener,
    FragmentManager.OnBackStackChangedListener,
    LoginPageListener,
    LoginNavigator {

    interface DebugDialogListener {
        fun onDebugDialogCancel()
        fun onDebugDialogDismissed()
    }

    /**
     * Optional; while it is null, cancel and dismiss are not reported anywhere.
     */
    private var listener: DebugDialogListener? = null
    private lateinit var viewModel: DebugDialogViewModel
    private lateinit var binding: FragmentDebugDialogBinding

    fun setListener(listener: DebugDialogListener?) {
        this.listener = listener
    }

    //region Dialog Fragment stuff

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDebugDialogCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // attachToRoot stays false because the fragment returns this root and the fragment
        // machinery adds it to the dialog.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_debug_dialog,
            parent,
            false
        )

        viewModel = ViewModelProvider(this).get(DebugDialogViewModel::class.java)

        binding.toolbar.hideOverflowMenu()

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Returning true on ACTION_UP consumes the back key, so the dialog does not cancel itself
        // and onBackPressed chooses between popping and dismissing; key-down and other keys fall
        // through to default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    onBackPressed()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // Registered before the first transaction so that later pushes and pops update the title;
        // the home replace adds no back-stack entry and fires no callback, so its title is set by
        // hand below.
        childFragmentManager.addOnBackStackChangedListener(this)

        val homeFragment = DebugHomeFragment()

        with (childFragmentManager.beginTransaction()) {

            // Without addToBackStack the home page is the bottom layer that popping never removes.
            replace(R.id.fragment_content,
                homeFragment,
                homeFragment.tag ?: "Home"
            )

            commit()

        }

        binding.toolbar.setTitle(homeFragment.title)

        // setView comes before init, so the view is already registered when init runs.
        viewModel.setView(this)

        viewModel.init()

        // Lets layout expressions observe the view model's LiveData against this fragment's
        // lifecycle.
        binding.lifecycleOwner = this

        return binding.root

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDebugDialogDismissed()
    }

    override fun onResume() {

        super.onResume()

        // Sized in onResume, after the dialog window exists; the dimensions come from resources,
        // so they can differ by configuration.
        dialog?.window?.apply {
            setLayout(resources.getDimensionPixelSize(R.dimen.debug_dialog_width),
                resources.getDimensionPixelSize(R.dimen.debug_dialog_height))
        }

    }

    //endregion

    //region View

    override fun bindData(vm: DebugDialogViewModel) {

        binding.viewModel = vm

    }

    //endregion

    //region Fragment management

    private fun showFragment(fragment: Fragment, tag: String, title: String) {

        // Each call replaces the visible page and pushes one back-stack entry named by tag; the
        // animations are enter, exit, pop-enter and pop-exit, in that order.
        with(childFragmentManager.beginTransaction()) {

            setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.slide_out_right
            )

            replace(R.id.fragment_content, fragment, tag)

            addToBackStack(tag)

            commit()

        }

        // Set at once; onBackStackChanged sets it again from the top page when the commit runs.
        binding.toolbar.setTitle(title)

    }

    private fun onBackPressed() {

        // popBackStackImmediate returns false when there is no entry to pop, which means only home
        // is showing, so back closes the dialog instead.
        if (!childFragmentManager.popBackStackImmediate()) {
            dismiss()
        }

    }

    override fun showLoginPage() {

        val f = LoginFragment()

        // A fragment has no tag until it is added, so the fixed "Login" name is what names the
        // back-stack entry.
        showFragment(f, f.tag ?: "Login", f.title)

    }

    override fun loginSuccess() {

        // Calls setIsAimTester(true) and starts update checks, then pops the login page to return
        // to home.
        Debug.apply {
            setIsAimTester(true)
            startCheckingForAppUpdates()
        }

        onBackPressed()

    }

    //endregion

    //region Back stack changed listener

    override fun onBackStackChanged() {

        // Assumes the child list is non-empty and that every page in it implements TitledPage; the
        // last fragment is treated as the visible one.
        val page = childFragmentManager.fragments[childFragmentManager.fragments.size -1] as TitledPage

        binding.toolbar.setTitle(page.title)

        // Home is the root page, so it has no back arrow; every other page gets the theme's up
        // indicator tinted white.
        if (page is DebugHomeFragment) {
            binding.toolbar.navigationIcon = null
        } else {
            // With no context attached, this step is skipped and the previous icon stays.
            context?.let {
                binding.toolbar.navigationIcon = DrawableHelper
                    .colorDrawable(ContextCompat.getColor(it, android.R.color.white),
                        ThemeHelper.getDrawableFromAttribute(it, R.attr.homeAsUpIndicator))
            }
        }

    }

    //endregion

}
