/*
 * Binds a schedule episode's detail screen: its title, date and time, description, art with a
 * fallback image, and a play button that shows only when catch-up is available. Setting the view
 * model or the lifecycle owner raises a dirty bit and asks for a rebind, and executeBindings
 * clears every bit before it pushes all values again from the view model. It also registers the
 * episode's player state and can-pause live values as observed fields 0 and 1. Through
 * onFieldChange, a change to either of them marks the binding dirty again, so the play button's
 * play, pause or stop look follows playback.
 */
package databinding;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.renvolia.framework.mvvvm.view.AIMPlayButtonBindingsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailFragmentVM;

import app.playback.PlaybackViewModel;

public class FragmentScheduleDetailBindingImpl extends FragmentScheduleDetailBinding {

    // views
    private final android.widget.ScrollView mboundView0;
    /**
     * Bits in use: 0x1 and 0x2 for observed fields 0 and 1 (from 1L << localFieldId), 0x4 for the
     * view model, 0x8 for the lifecycle owner and 0x10 for a full invalidation. Starting at -1
     * sets every bit, so hasPendingBindings reports pending work before anything has been set.
     */
    private long mDirtyFlags = -1L;

    public FragmentScheduleDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 is the root ScrollView and slots 1 to 5 are the five bound views, in
        // the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private FragmentScheduleDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the playback state of the show and whether it can pause.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.renvolia.framework.mvvvm.view.AIMPlayButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.txtDateTime.setTag(null);
        this.btnPlay.setTag(null);
        this.txtDescription.setTag(null);
        setRootTag(root);
        // Without this the first frame would have nothing scheduled, and the views would stay
        // empty until a setter ran.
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
                // This assigns rather than ORs, so it replaces any bits already set with the
                // single full-invalidation bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Only BR.viewModel is accepted. Any other id returns false and leaves the binding unchanged,
     * so the caller can tell that the variable was not taken.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleDetailFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. The rebind then returns early and the views keep whatever
     * they last showed.
     */
    public void setViewModel(ScheduleDetailFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        // The live values registered in executeBindings are observed through this owner, so it has
        // to be set for play-state changes to reach the button.
        setLifecycleOwner(Lso);
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only change notifications for BR._all mark a field. For example, a change to field 1
        // (can pause) sets bit 0x2 and returns true, which asks for a rebind.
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
            // The flags are cleared before the values are read, so a change that arrives during
            // this pass sets a bit again and gets its own pass.
            mDirtyFlags = 0;
        }
        ScheduleDetailFragmentVM vm = viewModel;
        // Without a view model or an episode there is nothing to show, so the method leaves before
        // touching any view.
        if (vm == null || vm.getEpisode() == null) {
            return;
        }
        ScheduleEpisodeVM episodeVM = vm.getEpisodeVM();
        txtTitle.setText(vm.getTitle());
        txtDateTime.setText(vm.getDateTime());
        txtDescription.setText(vm.getDescription());
        // The error art prefers the URL and uses the drawable resource only when the URL is null.
        Object error = episodeVM.getScheduleErrorArtImageUrl() != null
            ? episodeVM.getScheduleErrorArtImageUrl() : episodeVM.getScheduleErrorArtImageRes();
        // The nested error request loads only if the main image URL fails.
        Glide.with(imgVwArt).load(vm.getImageUrl()).error(Glide.with(imgVwArt).load(error)).into(imgVwArt);
        // GONE also removes the button's space from the layout.
        btnPlay.setVisibility(vm.getCatchupAvailable() ? View.VISIBLE : View.GONE);
        PlaybackViewModel playable = episodeVM.getPlayableItemVM();
        // Ids 0 and 1 match the field count of 2 given to the constructor. Registering again on
        // each pass switches observation to the current playable item's live values.
        updateLiveDataRegistration(0, playable.getPlayerState());
        updateLiveDataRegistration(1, playable.getCanPause());
        AIMPlayButtonBindingsKt.setPlayDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_play));
        AIMPlayButtonBindingsKt.setPauseDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_pause));
        AIMPlayButtonBindingsKt.setStopDrawable(btnPlay, ContextCompat.getDrawable(btnPlay.getContext(), R.drawable.media_stop));
        // This reads the values as they are now, so either one may still be null if the playable
        // item has not set it.
        AIMPlayButtonBindingsKt.setPlaybackState(btnPlay, playable.getPlayerState().getValue(), playable.getCanPause().getValue());
        AIMPlayButtonBindingsKt.setContentDescription(btnPlay, btnPlay.getContext().getString(R.string.media_play),
            btnPlay.getContext().getString(R.string.media_pause), btnPlay.getContext().getString(R.string.media_stop));
        // The listener captures this pass's episode view model, and the next rebind replaces it.
        btnPlay.setOnClickListener(v -> episodeVM.onPlaybackToggle());
    }
}
