/*
 * Binds the play bar from its view model: background colour, title, subtitle, and a play button
 * that shows and toggles playback. The title, subtitle, player state and can-pause LiveData are
 * registered as fields 0 to 3, so a change in any of them marks its bit and schedules a pass.
 * Every pass clears the bits and rebinds all views, whichever one changed. The views are filled
 * from the player and playable view models, reached through the play bar model.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.base.player.AIMPlayerEvent;
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar;
import com.renvolia.framework.mvvvm.view.AIMPlayButtonBindingsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.PlayBarBackgroundKt;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM;

import app.playback.PlaybackViewModel;
import player.viewmodel.PlayerViewModel;

public class ViewPlaybarBindingImpl extends ViewPlaybarBinding {

    // views
    private final AIMExpandablePlayBar mboundView0;
    /**
     * Bits 0x1 to 0x8 are the four observed fields and 0x10 the view model; 0x20 is what
     * invalidateAll sets.
     */
    private long mDirtyFlags = -1L;

    public ViewPlaybarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ViewPlaybarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: the title, the subtitle, the playback state and whether it can pause.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMPlayButton) bindings[3]
            );
        this.mboundView0 = (AIMExpandablePlayBar) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubtitle.setTag(null);
        this.btnPlay.setTag(null);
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
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PhoneAndTabletPlayBarVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PhoneAndTabletPlayBarVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Besides scheduling the rebind, tells listeners on this binding that viewModel changed.
        notifyPropertyChanged(BR.viewModel);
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
        // The flags are cleared without being read, so any change, even just a new subtitle, leads
        // to the full rebind below.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        PhoneAndTabletPlayBarVM vm = viewModel;
        if (vm == null) {
            return;
        }
        PlayerViewModel player = vm.getPlaybarVM();
        PlaybackViewModel playable = player.getPlayableItemVM();
        // Each pass re-registers against the current player and playable objects, so replacements
        // are observed after a rebind. LiveData observation on a binding needs a lifecycle owner
        // set on it.
        updateLiveDataRegistration(0, player.getTitle());
        updateLiveDataRegistration(1, player.getSubTitle());
        updateLiveDataRegistration(2, playable.getPlayerState());
        updateLiveDataRegistration(3, playable.getCanPause());
        PlayBarBackgroundKt.setBackgroundColor(mboundView0, null, null, null, vm.getPlayBarBgColor().getColor());
        txtTitle.setText(player.getTitle().getValue());
        txtSubtitle.setText(player.getSubTitle().getValue());
        // The three drawables, and the three strings below, are looked up again on each pass from
        // the button's context.
        AIMPlayButtonBindingsKt.setPlayDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_play));
        AIMPlayButtonBindingsKt.setPauseDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_pause));
        AIMPlayButtonBindingsKt.setStopDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_stop));
        // Both values can be null while their LiveData hold nothing yet; they go to the binder as
        // they are.
        AIMPlayButtonBindingsKt.setPlaybackState(btnPlay, playable.getPlayerState().getValue(), playable.getCanPause().getValue());
        String play = btnPlay.getContext().getString(R.string.media_play);
        String pause = btnPlay.getContext().getString(R.string.media_pause);
        String stop = btnPlay.getContext().getString(R.string.media_stop);
        // Passes the play, pause and stop descriptions to the button binder in that order.
        AIMPlayButtonBindingsKt.setContentDescription(btnPlay, play, pause, stop);
        // The listener calls the playable captured in this pass.
        btnPlay.setOnClickListener(v -> playable.onPlaybackToggle());
    }
}
