/*
 * Fills an action sheet from its ActionBottomSheetFragmentVM. It shows the metadata's title,
 * subtitle and image, then rebuilds one tappable text row per action, and each row calls
 * onActionSelected with its own action. Nothing is observed, so the views change only when
 * setViewModel or invalidateAll request a rebind and executeBindings runs again.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import actionsheet.ActionSheetAction;
import actionsheet.ActionSheetMetadata;
import com.bumptech.glide.Glide;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM;

public class FragmentActionBottomSheetBindingImpl extends FragmentActionBottomSheetBinding {

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentActionBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private FragmentActionBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so no model change triggers a rebind by itself.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgSheet.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubtitle.setTag(null);
        this.lytActions.setTag(null);
        setRootTag(root);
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ActionBottomSheetFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ActionBottomSheetFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding registers no fields to hear from.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ActionBottomSheetFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        ActionSheetMetadata metadata = vm.getMetadata();
        // With no metadata, the title, subtitle and image keep their last values, but the action
        // rows are still rebuilt.
        if (metadata != null) {
            txtTitle.setText(metadata.getTitle());
            txtSubtitle.setText(metadata.getSubTitle());
            // The image is shown when there is a normal URL or an error resource. For example, a
            // null URL with an error resource set still shows the error resource.
            boolean hasImage = metadata.getTileImageUrlNormal() != null || metadata.getImageErrorRes() != null;
            imgSheet.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) {
                // Loads the normal URL, or the error resource when the URL is null. If the load
                // fails, Glide shows the error URL, or the error resource when that URL is null.
                Glide.with(imgSheet).load(metadata.getTileImageUrlNormal() != null ? metadata.getTileImageUrlNormal() : metadata.getImageErrorRes())
                    .error(metadata.getTileImageUrlError() != null ? Glide.with(imgSheet).load(metadata.getTileImageUrlError())
                        : Glide.with(imgSheet).load(metadata.getImageErrorRes()))
                    .into(imgSheet);
            }
        }
        // Cleared first, so a rebind replaces the rows instead of adding a second set.
        lytActions.removeAllViews();
        for (ActionSheetAction action : vm.getActions()) {
            TextView row = new TextView(lytActions.getContext());
            row.setText(action.getTitle());
            // Converts 48 dp to pixels. At density 2.0 the minimum height is 96 px, and the
            // fraction is cut off by the int cast.
            row.setMinHeight((int) (48 * row.getResources().getDisplayMetrics().density));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setTextColor(0xFF212121);
            if (action.getIconResId() != null) {
                // The icon goes on the start side only. A null icon id leaves the row without a
                // drawable or padding.
                row.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
                // 16 dp between icon and text, which is 48 px at density 3.0.
                row.setCompoundDrawablePadding((int) (16 * row.getResources().getDisplayMetrics().density));
            }
            // Each lambda captures its own loop action, so every row reports the action it shows.
            row.setOnClickListener(v -> vm.onActionSelected(action));
            lytActions.addView(row);
        }
    }
}
