/*
 * Concrete binding for the debug home screen: five LinearLayouts, three click handlers and one
 * observed LiveData. setViewModel and changes to the view model's showLoginButton value set dirty
 * flags and request a rebind. executeBindings then reads the flags, re-registers the LiveData and
 * toggles the login row's visibility; it attaches click listeners only on a full invalidate. Each
 * click arrives through DebugHomeCallbacks at _internalCallbackOnClick, which dispatches by source
 * id to the current view model.
 */
package app.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvolia.framework.debug.BR;

import callbacks.DebugHomeCallbacks;

import debughome.DebugHomeViewModel;

public class FragmentDebugHomeBindingImpl extends FragmentDebugHomeBinding implements DebugHomeCallbacks.DebugHomeClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, so each bound view is located by the data binding runtime as one of
        // the five mapBindings slots used in the constructor.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final LinearLayout mboundView2;
    private final LinearLayout mboundView3;
    private final LinearLayout mboundView4;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll then replaces the value with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentDebugHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDebugHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the showLoginButton LiveData, which executeBindings
        // registers.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new DebugHomeCallbacks(this, 2);
        mCallback3 = new DebugHomeCallbacks(this, 3);
        mCallback1 = new DebugHomeCallbacks(this, 1);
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
                // Assigns 0x4 instead of OR-ing it; 0x4 also falls inside the 0x7 mask, so a full
                // invalidate recomputes visibility as well as attaching the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((DebugHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(DebugHomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model as changed, so the next executeBindings re-reads
            // showLoginButton from it without re-attaching the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowLoginButton((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowLoginButton(MutableLiveData<Boolean> ShowLoginButton, int fieldId) {
        // Only a whole-value change (BR._all) sets flag 0x1; any other field id is ignored and
        // reported as unhandled.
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
        boolean androidxDatabindingViewDataBindingSafeUnboxShowLoginButtonGet = false;
        java.lang.Boolean showLoginButtonGet = null;
        // The flags are copied and cleared under the lock, so a change made during the rest of
        // this method marks the binding dirty again for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> showLoginButton = null;
        int showLoginButtonInt0 = 0;
        DebugHomeViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showLoginButton
                    showLoginButton = viewModel.getShowLoginButton();
                }
                // Registering slot 0 again on each pass points the observer at whichever LiveData
                // the current view model returns, and drops it when that is null.
                updateLiveDataRegistration(0, showLoginButton);


                if (showLoginButton != null) {
                    // read viewModel.showLoginButton.get()
                    showLoginButtonGet = showLoginButton.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoginButton.get())
                androidxDatabindingViewDataBindingSafeUnboxShowLoginButtonGet = androidx.databinding.ViewDataBinding.safeUnbox(showLoginButtonGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowLoginButtonGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoginButton.get()) ? View.VISIBLE : View.GONE
                showLoginButtonInt0 = (androidxDatabindingViewDataBindingSafeUnboxShowLoginButtonGet) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The listeners depend on no variable, so they are attached only when 0x4 is set, and only
        // invalidateAll sets it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView3.setVisibility(showLoginButtonInt0);
        }
    }
    // Listeners
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The view model field is read once per click, and with no view model set a click does
        // nothing. Id 1 sends a bug report, id 2 sends one with a screenshot, and id 3 starts
        // login.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                DebugHomeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.sendBugReport();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                DebugHomeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.sendBugReportWithScreenshot();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                DebugHomeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.login();
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoginButton
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
