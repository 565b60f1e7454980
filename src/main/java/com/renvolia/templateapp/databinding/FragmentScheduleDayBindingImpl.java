/*
 * Fills one day's list of shows. The setters store the view model or lifecycle owner and ask for a
 * rebind; executeBindings observes the day's episodes and the show on air and keeps a
 * ScheduleEpisodeAdapter on rvEpisodes. A new episodes list object swaps in a fresh adapter after
 * cleaning up the old one, and any other rebind only refreshes the existing rows.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM;

import java.util.List;

import app.schedule.ui.ScheduleEpisodeAdapter;

public class FragmentScheduleDayBindingImpl extends FragmentScheduleDayBinding {

    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Dirty bits are 0x1 for the episodes, 0x2 for the show on air, 0x4 for the view model, 0x8
     * for lso and 0x10 for everything.
     */
    private long mDirtyFlags = -1L;
    private ScheduleEpisodeAdapter episodeAdapter;

    public FragmentScheduleDayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentScheduleDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the day's shows and the show on air.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvEpisodes.setTag(null);
        // The layout manager is set once here, so every adapter swapped in later keeps the same
        // vertical list layout.
        this.rvEpisodes.setLayoutManager(new LinearLayoutManager(root.getContext()));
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
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Only the view model can be set by id; lso has to come through setLso, and any other id
     * returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleDayFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ScheduleDayFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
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
        ScheduleDayFragmentVM vm = viewModel;
        // With no view model or no feature nothing is observed yet, so only a later setter call or
        // invalidateAll runs this again.
        if (vm == null || vm.getFeature() == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getEpisodes());
        updateLiveDataRegistration(1, vm.getCurrentEpisode());
        List<Episode> episodes = vm.getEpisodes().getValue();
        // Both LiveData are already observed at this point, so a list posted later brings the
        // binding back here; until then any existing adapter stays in place.
        if (episodes == null) {
            return;
        }
        // A new list of shows gets a new adapter; a change of the show on air marks the rows again.
        if (episodeAdapter == null || episodeAdapter.getEpsiodes() != episodes) {
            // The check above compares list references, so a different list with equal contents
            // still gets a new adapter.
            if (episodeAdapter != null) {
                episodeAdapter.cleanUp();
            }
            // lso is passed as it stands when the adapter is made; a later setLso reruns the
            // binding but keeps this adapter unless the list object changed too.
            episodeAdapter = new ScheduleEpisodeAdapter(rvEpisodes.getContext(), vm.getStrings(), lso, episodes, vm, vm.getFeature());
            rvEpisodes.setAdapter(episodeAdapter);
        } else {
            // Reached when the same list object is bound again, such as after the show on air
            // changes, so every row is redrawn.
            episodeAdapter.notifyDataSetChanged();
        }
    }
}
