/*
 * Concrete binding for the login dialog; it keeps a passcode field in two-way sync with the view
 * model's passcode LiveData. executeBindings pushes the LiveData value into the edit text. On
 * first binding it also installs a text watcher that writes edits back and an enter-key action
 * that calls submit. setViewModel and LiveData changes set dirty flags, and those flags select
 * which of these steps the next pass runs.
 */
package app.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.renvolia.framework.debug.BR;
import com.renvolia.framework.mvvvm.view.AIMEditText;
import com.renvolia.framework.mvvvm.view.EditTextBindingAdapters;

import app.passcode.LoginViewModel;

import callbacks.LoginCallbacks;

public class FragmentDialogLoginBindingImpl extends FragmentDialogLoginBinding implements LoginCallbacks.LoginClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    private final AIMEditText passcodeEditText;
    // listeners
    private final kotlin.jvm.functions.Function0<kotlin.Unit> mCallback1;
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener passcodeTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passcode.fieldName
            //         is viewModel.passcode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passcodeEditText);
            // localize variables for thread safety
            // viewModel
            LoginViewModel viewModel = FragmentDialogLoginBindingImpl.this.viewModel;
            // viewModel.passcode
            MutableLiveData<java.lang.String> viewModelPasscode = null;
            // viewModel.passcode != null
            boolean viewModelPasscodeJavaLangObjectNull = false;

            // One boolean serves both null checks: first for the view model, then for its passcode
            // LiveData.
            viewModelPasscodeJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPasscodeJavaLangObjectNull) {

                viewModelPasscode = viewModel.getPasscode();

                viewModelPasscodeJavaLangObjectNull = (viewModelPasscode) != (null);
                if (viewModelPasscodeJavaLangObjectNull) {

                    // setValue notifies the observer registered in slot 0, so an edit sets flag
                    // 0x1 and triggers a rebind that writes the same text back.
                    // TextViewBindingAdapter.setText leaves the view unchanged when the text
                    // already matches, which ends that round trip.
                    viewModelPasscode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentDialogLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentDialogLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passcodeEditText = (com.renvolia.framework.mvvvm.view.AIMEditText) bindings[1];
        this.passcodeEditText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new LoginCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but it lies inside the 0x7 mask, so a full invalidate both
                // reloads the text and installs the watcher and enter action.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasscode((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPasscode(MutableLiveData<java.lang.String> ViewModelPasscode, int fieldId) {
        // Only whole-value changes set flag 0x1; any other field id leaves the flags untouched and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelPasscodeGet = null;
        // Taking and clearing the flags under the lock lets changes that arrive mid-pass set new
        // flags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        MutableLiveData<java.lang.String> viewModelPasscode = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.passcode
                    viewModelPasscode = viewModel.getPasscode();
                }
                // Slot 0 is pointed at the current view model's LiveData on every pass, and a null
                // model or LiveData unregisters it.
                updateLiveDataRegistration(0, viewModelPasscode);


                if (viewModelPasscode != null) {
                    // read viewModel.passcode.get()
                    viewModelPasscodeGet = viewModelPasscode.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null passcode, which includes the case where no view model is set, reaches setText
            // as null, and the field then shows no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passcodeEditText, viewModelPasscodeGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Both handlers look up the view model when they fire, so they are installed only
            // once, under flag 0x4, and not on every model change.
            EditTextBindingAdapters.onEditorEnterAction(this.passcodeEditText, this.mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passcodeEditText, null, null, null, passcodeTextWatcher);
        }
    }
    // Listeners
    public final kotlin.Unit _internalCallbackInvoke(int sourceId ) {
        // localize variables for thread safety
        // viewModel
        LoginViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.submit();
        }
        // Returns null in place of kotlin.Unit; with no view model set, pressing enter does
        // nothing.
        return null;
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.passcode
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
