/*
 * Binds a news search screen. Each rebind shows the view model's query. The first time both the
 * view model and a LifecycleOwner are set, and the list has no adapter, it hands the list,
 * feature, search feed, items and callback to NewsItemsBindingsKtKt.setNewsItems. The setters set
 * 0x1 for the view model and 0x2 for lso, and invalidateAll sets 0x4. executeBindings clears
 * whatever is set and does the full pass.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.NewsItemsBindingsKtKt;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM;

public class FragmentNewsSearchBindingImpl extends FragmentNewsSearchBinding {

    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentNewsSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views: the root LinearLayout, the query text and the results list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentNewsSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (EmptyStateNewsFeedItemsRecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtNewsSearchQuery.setTag(null);
        this.rvNewsSearch.setTag(null);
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewsSearchFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NewsSearchFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        NewsSearchFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        txtNewsSearchQuery.setText(vm.getQuery());
        // The list is filled only while lso is set and the list has no adapter. If lso arrives
        // after the view model, the rebind that setLso requests fills it.
        if (lso != null && rvNewsSearch.getAdapter() == null) {
            // The feature, search feed, items and callback are read from the view model at this
            // moment. While the list has an adapter, a later view model only changes the query
            // text.
            NewsItemsBindingsKtKt.setNewsItems(rvNewsSearch, vm.getFeature(), vm.getSearchFeed(), null, vm.getNewsItems(),
                lso, vm.getCallback(), true);
        }
    }
}
