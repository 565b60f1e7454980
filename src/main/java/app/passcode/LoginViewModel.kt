/*
 * Checks an entered passcode against a fixed constant and reports success or failure to the
 * attached view. Input arrives in two ways: through the passcode LiveData, which is watched only
 * after init registers the observer, or through an explicit submit call. When no view is attached,
 * the callbacks are skipped through the null-safe calls.
 */
package app.passcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.BaseViewModel2

class LoginViewModel : BaseViewModel2<LoginViewModel.LoginView>() {

    interface LoginView : BaseViewModel2.View {

        override fun bindData(viewModel: ViewModel)

        fun loginSuccess()

        fun loginFailed()
    }

    companion object {
        const val PASSCODE = "1928"
        const val PASSCODE_LENGTH = 4
    }

    val passcode = MutableLiveData<String>()

    /**
     * After user inputs numbers for given passcode, validate passcode is valid or not.
     * If it is valid login is success.
     * Otherwise, login failed.
     */
    private fun onPasscodeEntered(passcode: String) {
        // Input is judged only once it is exactly four characters long, so "192" does nothing,
        // while "1929" reports a failure.
        if (passcode.length == PASSCODE_LENGTH) {
            if (isPasscodeValid(passcode)) {
                view?.loginSuccess()
            } else {
                view?.loginFailed()
            }
        }
    }

    private fun isPasscodeValid(password: String?): Boolean {
        // A null value counts as invalid, so submit before any input reports failure.
        return password?.let { it.length == PASSCODE_LENGTH && it == PASSCODE } ?: false
    }

    private val passcodeObserver = androidx.lifecycle.Observer<String> {
        onPasscodeEntered(it)
    }

    fun init() {
        // observeForever ignores lifecycle, so the observer stays registered until it is removed.
        passcode.observeForever(passcodeObserver)
        view?.bindData(this)
    }

    fun submit() {
        // Unlike the observer path, submit reports failure for input of any length.
        if (isPasscodeValid(passcode.value)) {
            view?.loginSuccess()
        } else {
            view?.loginFailed()
        }
    }

}
