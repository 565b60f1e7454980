/*
 * Binds one gallery page to a NewsGalleryItemFragmentVM: it sets the caption, loads the picture
 * from its URL with Glide, labels the share button and routes button and image clicks to the view
 * model. Setting the view model sets bit 0x1 and requests a rebind, and invalidateAll uses bit
 * 0x2. executeBindings clears the bits and redraws from the view model, and draws nothing while it
 * is null.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.bumptech.glide.Glide;
import app.util.ui.ContextUtilsKt;
import com.renvolia.templateapp.viewmodel.fragment.news.gallery.NewsGalleryItemFragmentVM;

public class FragmentNewsGalleryItemBindingImpl extends FragmentNewsGalleryItemBinding {

    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentNewsGalleryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views: the root, the image, the caption and the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentNewsGalleryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgGalleryItem.setTag(null);
        this.txtGalleryCaption.setTag(null);
        this.btnGalleryShare.setTag(null);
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
            setViewModel((NewsGalleryItemFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NewsGalleryItemFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        final NewsGalleryItemFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        txtGalleryCaption.setText(vm.getCaption());
        // The image load is skipped whenever ContextUtilsKt.isDestroyedActivity returns true for
        // the root's Context, since Glide rejects loads for a destroyed activity. The caption and
        // buttons are still bound.
        if (!ContextUtilsKt.isDestroyedActivity(getRoot().getContext())) {
            Glide.with(imgGalleryItem).load(vm.getImageUrl()).into(imgGalleryItem);
        }
        // The same label sets the button text and goes to onShowActions on an image tap, so both
        // show one string.
        final String shareLabel = getRoot().getContext().getString(R.string.news_share);
        btnGalleryShare.setText(shareLabel);
        btnGalleryShare.setOnClickListener(v -> vm.onShare());
        imgGalleryItem.setOnClickListener(v -> vm.onShowActions(shareLabel));
    }
}
