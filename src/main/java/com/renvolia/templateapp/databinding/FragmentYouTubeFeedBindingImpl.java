/*
 * Binds the feed's view model and lifecycle owner to a swipe-to-refresh list. Setting either
 * variable marks its bit and schedules a pass. executeBindings rebuilds the list and the refresh
 * listener only when a variable changed. On every pass it re-observes the model's refreshing
 * LiveData and mirrors it onto the spinner, so a change in that LiveData alone only moves the
 * spinner.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.renvolia.framework.mvvvm.view.RefreshListener;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView;
import com.renvolia.templateapp.view.view.YouTubeItemsBinderKt;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM;

public class FragmentYouTubeFeedBindingImpl extends FragmentYouTubeFeedBinding {

    /**
     * Bit 0x1 is the observed refreshing LiveData, 0x2 the view model and 0x4 the lifecycle owner.
     */
    private long mDirtyFlags = -1L;

    public FragmentYouTubeFeedBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentYouTubeFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (SwipeRefreshLayout) bindings[0]
            , (EmptyStateYTItemRecyclerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.sTROnDemand.setTag(null);
        this.rvYouTube.setTag(null);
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
                // Marks only the two variables; the spinner state is written on every pass anyway.
                mDirtyFlags = 0x6L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((YouTubeFeedFragmentVM) variable);
        }
        else if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(YouTubeFeedFragmentVM vm) {
        this.vm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setLso(LifecycleOwner lso) {
        this.lso = lso;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change of an observed field (registered below with id 0) sets its bit, here 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YouTubeFeedFragmentVM model = vm;
        // Nothing binds until both variables are set; the cleared flags are set again by whichever
        // setter runs next.
        if (model == null || lso == null) {
            return;
        }
        // Example: a refreshing change alone yields 0x1, and 0x1 & 0x6 is 0, so the list is not
        // rebound.
        if ((dirtyFlags & 0x6L) != 0) {
            YouTubeItemsBinderKt.setYTItems(rvYouTube, model.getFeature(), model.getFeed(), model.getYtItems(),
                null, lso, model.getCallback(), true);
            // The listener captures this pass's model. It marks the model refreshing before
            // calling onRefresh, and does nothing when the model has no refresh listener.
            sTROnDemand.setOnRefreshListener(() -> {
                RefreshListener listener = model.getRefreshListener();
                if (listener != null) {
                    model.isRefreshing().setValue(true);
                    listener.onRefresh();
                }
            });
        }
        // Re-registered on each pass so that a replaced model's LiveData is the one observed under
        // field 0.
        updateLiveDataRegistration(0, model.isRefreshing());
        // A null value counts as not refreshing.
        sTROnDemand.setRefreshing(Boolean.TRUE.equals(model.isRefreshing().getValue()));
    }
}
