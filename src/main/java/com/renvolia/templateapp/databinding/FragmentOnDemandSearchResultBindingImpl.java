/*
 * Binds the on-demand search screen from an OnDemandSearchResultFragmentVM. It sets the query
 * text, a no-results text from LanguagesFeedRepo and the list's empty view. Once a LifecycleOwner
 * is also set, it fills the list through ODItemsBinderKt.setODItems. The setters set 0x1 (view
 * model) and 0x2 (lso), and invalidateAll sets 0x4. executeBindings clears the bits and runs the
 * whole pass whichever were set.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo;
import com.renvolia.templateapp.view.view.ODItemsBinderKt;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragmentVM;

public class FragmentOnDemandSearchResultBindingImpl extends FragmentOnDemandSearchResultBinding {

    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentOnDemandSearchResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views: the root, the query text, the list and the empty text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentOnDemandSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (EmptyStateODItemRecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtOdSearchQuery.setTag(null);
        this.rvOdSearch.setTag(null);
        this.txtOdSearchEmpty.setTag(null);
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
            setViewModel((OnDemandSearchResultFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(OnDemandSearchResultFragmentVM ViewModel) {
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
        OnDemandSearchResultFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        txtOdSearchQuery.setText(vm.getQuery());
        // Read from LanguagesFeedRepo.INSTANCE on every rebind, so each pass shows whatever
        // getStrings returns at that moment.
        txtOdSearchEmpty.setText(LanguagesFeedRepo.INSTANCE.getStrings().getPodcasts_search_no_results());
        // Set on every pass, before the items, so the empty view is in place when setODItems runs.
        rvOdSearch.setEmptyView(txtOdSearchEmpty);
        // Items are bound once, only while the list has no adapter and lso is non-null. A null lso
        // leaves the list empty until setLso requests the pass that fills it.
        if (lso != null && rvOdSearch.getAdapter() == null) {
            // Argument order differs from the news search call: here the items come before the
            // null.
            ODItemsBinderKt.setODItems(rvOdSearch, vm.getFeature(), vm.getSearchFeed(), vm.getOdItems(), null,
                lso, vm.getCallback(), true);
        }
    }
}
