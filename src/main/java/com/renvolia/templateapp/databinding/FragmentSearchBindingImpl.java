/*
 * Binds the search screen. The "nothing found" note follows an observed LiveData on every rebind,
 * while the search field's listener and the result list are wired once per view model. Query text
 * goes from searchView into the view model's SearchViewModel, which is initialised with the
 * screen's view model, so edits and submissions reach the screen through it. Wiring needs both
 * setViewModel and setLso, in either order.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.framework.mvvvm.view.AIMSearchView;
import com.renvolia.framework.mvvvm.view.SearchQueryListener;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.view.view.SearchFeatureBinderKt;
import com.renvolia.templateapp.view.view.SearchRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.search.SearchFragmentVM;

import lifecycle.LifecycleManager;
import permission.PermissionMessages;
import playbar.SearchViewModel;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits are 0x1 for the nothing-found flag, 0x2 for the view model, 0x4 for lso and 0x8
     * for everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * The view model that was last wired; compared by reference so later rebinds with the same
     * view model skip the wiring.
     */
    private SearchFragmentVM boundViewModel;

    public FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped: 0 the root LinearLayout, 1 the search field, 2 the note, 3 the
        // result list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AIMSearchView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (SearchRecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchView.setTag(null);
        this.txtSearchNothingFound.setTag(null);
        this.recyclerView.setTag(null);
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Both the view model and lso can be set by id here; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SearchFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SearchFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.lso);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        SearchFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getNothingFound());
        // Only a value of TRUE shows the note; null or false hides it with GONE so it takes no
        // space.
        txtSearchNothingFound.setVisibility(Boolean.TRUE.equals(vm.getNothingFound().getValue()) ? View.VISIBLE : View.GONE);
        // While lso is null each rebind only updates the note. The guard checks only the view
        // model, so a new lso given with the same view model does not wire anything again.
        if (lso != null && boundViewModel != vm) {
            boundViewModel = vm;
            // the search field reports its query through its own view model to the screen's
            SearchViewModel field = vm.getSearchViewModel();
            // A new LifecycleManager around the current lso is built each time a different view
            // model is wired.
            field.init(new LifecycleManager(lso), new PermissionMessages("", "", ""), vm);
            searchView.setListener(new SearchQueryListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    field.onSearchQuerySubmit(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    field.onSearchQueryChange(newText);
                    return true;
                }
            });
            // The features LiveData, lso and the view model go to the result list in one call,
            // made once along with the field's listener.
            SearchFeatureBinderKt.setSearchFeature(recyclerView, vm.getSearchFeatures(), lso, vm);
        }
    }
}
