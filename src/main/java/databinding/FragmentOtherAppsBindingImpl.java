/*
 * Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings takes
 * and clears the bits, then, if a view model is present, hands apps, owner and callback to
 * setOtherApps in one call. No live field is observed, so the list changes only when a variable is
 * set again or invalidateAll runs.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.view.view.OtherAppsBindingKt;
import com.renvolia.templateapp.view.view.OtherAppsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM;

public class FragmentOtherAppsBindingImpl extends FragmentOtherAppsBinding {

    /**
     * One bit per cause: 0x1 for viewModel, 0x2 for lso, 0x4 for invalidateAll. Starting at -1
     * marks everything as pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentOtherAppsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentOtherAppsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (OtherAppsRecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.rvOtherApps.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x4 alone, which the 0x7 mask in executeBindings still counts
            // as dirty.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Lets generic code set a variable by its BR id. An unknown id returns false and changes
     * nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OtherAppsFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(OtherAppsFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lso);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a setter called during the bind
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OtherAppsFragmentVM vm = viewModel;
        // The bits are already cleared when this returns. Setting only lso therefore binds nothing
        // until setViewModel sets 0x1 again.
        if (vm == null || (dirtyFlags & 0x7L) == 0) {
            return;
        }
        // app:otherApps="@{viewModel.apps}" app:lifecycleOwner="@{lso}" app:callback="@{viewModel}" app:addPlayBarPadding="@{true}"
        OtherAppsBindingKt.setOtherApps(rvOtherApps, vm.getApps(), lso, vm, true);
    }
}
