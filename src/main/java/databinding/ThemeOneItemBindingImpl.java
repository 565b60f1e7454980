/*
 * Binds a theme one web link row to its WebDetailListItemViewVM. setViewModel and invalidateAll
 * mark dirty bits and request a rebind, and executeBindings then hands the row's root, image and
 * title to WebLinkItems.bind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailListItemViewVM;

public class ThemeOneItemBindingImpl extends ThemeOneItemBinding {

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2, which is still
     * a pending rebind.
     */
    private long mDirtyFlags = -1L;

    public ThemeOneItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 0 to 2 hold the root, the image and the title, in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ThemeOneItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((WebDetailListItemViewVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(WebDetailListItemViewVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            // Copied and cleared under the lock, so a change that arrives mid-pass leaves new bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WebDetailListItemViewVM vm = viewModel;
        // The mask 0x3 covers both bits: after setViewModel the flags are 0x1 and after
        // invalidateAll they are 0x2, so either one passes; a null model skips binding and leaves
        // the views as they were.
        if (vm == null || (dirtyFlags & 0x3L) == 0) {
            return;
        }
        WebLinkItems.bind(getRoot(), imgVwArt, txtTitle, vm);
    }
}
