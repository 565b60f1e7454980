/*
 * Fills one schedule row from a ScheduleEpisodeListItemVM. It keeps its own dirty bitmask: bit 0
 * is the player state, bit 1 is whether the item can pause, 0x4 is the view model and 0x8 is a
 * full invalidation. Any set bit leads to a full executeBindings. That pass clears the mask and
 * then writes the time, title, on-air overlay, art, catch-up button and play-button state. The
 * pass also registers the two playback LiveData values, so a change to either one marks a bit and
 * triggers the next rebind.
 */
package databinding;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.framework.mvvvm.view.AIMPlayButtonBindingsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;

import app.playback.PlaybackViewModel;
import app.util.ui.ContextUtilsKt;

public class ScheduleEpisodeItemBindingImpl extends ScheduleEpisodeItemBinding {

    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts as -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ScheduleEpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views are mapped: the outer FrameLayout at index 0 and five named views at indices 1
        // to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private ScheduleEpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the playback state of the show and whether it can pause.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.renvolia.framework.mvvvm.view.AIMPlayButton) bindings[5]
            );
        // The outer view is kept so that executeBindings can make the whole row select the
        // episode.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vwNowPlayingOverlay.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTime.setTag(null);
        this.txtTitle.setTag(null);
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
                // A full invalidation assigns 0x8 instead of OR-ing it in, but any nonzero mask
                // leads to the same complete rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleEpisodeListItemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ScheduleEpisodeListItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Sets the view-model bit under the lock, then notifies observers of BR.viewModel and
            // asks for a rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all notifications mark the row dirty. The bit is 1 shifted by the slot, so the
        // player state (slot 0) sets 0x1 and canPause (slot 1) sets 0x2.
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
        // The mask is cleared before the views are written. A change that arrives during the pass
        // sets a bit again and causes one more rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ScheduleEpisodeListItemVM vm = viewModel;
        // With no view model, or later with no episode, the pass returns before touching any view
        // or registering anything, so the row keeps whatever it showed before.
        if (vm == null) {
            return;
        }
        ScheduleEpisodeVM episodeVM = vm.getEpisodeVM();
        Episode episode = episodeVM.getEpisode();
        if (episode == null) {
            return;
        }
        txtTime.setText(episodeVM.getTime());
        txtTitle.setText(episode.getTitle());
        // The show on air is marked by the primary colour laid over it.
        Integer overlay = vm.getNowPlayingOverlayColor();
        // The overlay shows only when a colour is provided and the episode is the same object as
        // the repository's current show. An equal but distinct Episode does not count.
        boolean onAir = overlay != null && episode == ScheduleFeedRepo.INSTANCE.getCurrentShow();
        vwNowPlayingOverlay.setVisibility(onAir ? View.VISIBLE : View.GONE);
        if (onAir) {
            vwNowPlayingOverlay.setBackgroundColor(overlay);
        }
        // The image is loaded only while the view's activity is still alive. The error fallback
        // uses the error URL when it is non-null and otherwise the error resource.
        if (!ContextUtilsKt.isDestroyedActivity(imgVwArt.getContext())) {
            Object error = episodeVM.getScheduleErrorArtImageUrl() != null
                ? episodeVM.getScheduleErrorArtImageUrl() : episodeVM.getScheduleErrorArtImageRes();
            Glide.with(imgVwArt).load(episode.getSquareImage()).error(Glide.with(imgVwArt).load(error)).into(imgVwArt);
        }
        // A past show the station keeps can be heard again.
        boolean catchup = episode.isInPast() && !episode.getSources().isEmpty();
        btnPlay.setVisibility(catchup ? View.VISIBLE : View.GONE);
        mboundView0.setOnClickListener(v -> vm.selectEpisode());
        PlaybackViewModel playable = episodeVM.getPlayableItemVM();
        // Slots 0 and 1 match the 2 given to super. Registering them on every pass moves
        // observation to the playable item of the episode now bound.
        updateLiveDataRegistration(0, playable.getPlayerState());
        updateLiveDataRegistration(1, playable.getCanPause());
        AIMPlayButtonBindingsKt.setPlayDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_play));
        AIMPlayButtonBindingsKt.setPauseDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_pause));
        AIMPlayButtonBindingsKt.setStopDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_stop));
        // The play, pause and stop drawables are set before the state, and the state comes from
        // the current LiveData values, which may be null before the first emission.
        AIMPlayButtonBindingsKt.setPlaybackState(btnPlay, playable.getPlayerState().getValue(), playable.getCanPause().getValue());
        AIMPlayButtonBindingsKt.setContentDescription(btnPlay, btnPlay.getContext().getString(R.string.media_play),
            btnPlay.getContext().getString(R.string.media_pause), btnPlay.getContext().getString(R.string.media_stop));
        // A tap toggles playback on the episode view model. The button's look changes only when
        // the player state LiveData emits and this binding reruns.
        btnPlay.setOnClickListener(v -> episodeVM.onPlaybackToggle());
    }
}
