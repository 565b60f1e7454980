/*
 * Binds one track row from its view model in two parts. The parts that depend only on the model
 * run when the model is set or everything is invalidated: title, artist, art with its fallback,
 * colours, strings, visibility and click listeners. The parts that depend on the four observed
 * LiveData run on every pass: the now-playing highlight, the favourite icon and description, and
 * the preview state and progress. Each observed change sets bit 1 << field id and schedules a
 * pass.
 */
package com.renvolia.templateapp.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.TemplateAppCore;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.view.view.IndicatorBindingKt;
import com.renvolia.templateapp.view.view.TrackPreviewViewKtKt;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackPlayableItemVM;

public class ViewTrackItemBindingImpl extends ViewTrackItemBinding {

    /**
     * Bits 0x1 to 0x8 are observed fields 0 to 3; this bit marks a new view model, and 0x20 a full
     * invalidation.
     */
    private static final long VIEW_MODEL_FLAG = 0x10L;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ViewTrackItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }
    private ViewTrackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: now playing, favourite, the preview's playback state and progress.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.renvolia.templateapp.view.view.LiveIndicator) bindings[4]
            , (com.renvolia.templateapp.view.view.TrackPreviewView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The layout tags used to find these views are cleared once the views are mapped.
        for (View view : new View[] {imgTrackArt, txtTrackTitle, txtTrackArtist, liveIndicator, trackPreview, btnFavourite, btnMore}) {
            view.setTag(null);
        }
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
        if (BR.viewModel == variableId) {
            setViewModel((TrackItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(TrackItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= VIEW_MODEL_FLAG;
        }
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrackItemVM vm = viewModel;
        // A model without a track returns before any observer is registered, so the row stays
        // unbound until a model with a track is set.
        if (vm == null || vm.getTrack() == null) {
            return;
        }
        TrackType track = vm.getTrack();
        TrackPlayableItemVM playable = vm.getPlayableItemVM();
        updateLiveDataRegistration(0, vm.getNowPlaying());
        updateLiveDataRegistration(1, vm.isFavourite());
        updateLiveDataRegistration(2, playable.getPlayerState());
        updateLiveDataRegistration(3, playable.getProgress());
        // Example: a favourite change alone gives 0x2, and 0x2 & 0x30 is 0, so only the lines
        // after this block run. A new model gives 0x10 and runs both parts.
        if ((dirtyFlags & (VIEW_MODEL_FLAG | 0x20L)) != 0) {
            txtTrackTitle.setText(track.getTitle());
            txtTrackArtist.setText(track.getArtist());
            // The error request loads the error URL when present, otherwise the error resource id;
            // it is shown if the track image fails to load.
            RequestBuilder<?> error = vm.getTrackArtErrorUrl() != null
                ? Glide.with(imgTrackArt).load(vm.getTrackArtErrorUrl()) : Glide.with(imgTrackArt).load(vm.getTrackArtErrorRes());
            Glide.with(imgTrackArt).load(track.getTrackImageUrl()).error(error).into(imgTrackArt);
            IndicatorBindingKt.setIndicatorAnimationColor(liveIndicator, TemplateAppCore.INSTANCE.getPrimaryColor());
            TrackPreviewViewKtKt.setProgressColor(trackPreview, TemplateAppCore.INSTANCE.getPrimaryColor());
            TrackPreviewViewKtKt.setStrings(trackPreview, vm.getStrings());
            // The preview shows only for tracks with a preview URL; GONE also frees its space in
            // the row.
            trackPreview.setVisibility(track.getPreviewUrl() != null ? View.VISIBLE : View.GONE);
            trackPreview.setOnClickListener(v -> vm.onPlaybackToggle());
            // The favourite button is hidden when favouriting is not offered, though its listener
            // is still set below.
            btnFavourite.setVisibility(vm.getHasTrackFavouriting() ? View.VISIBLE : View.GONE);
            btnFavourite.setOnClickListener(v -> vm.toggleFavourite());
            btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        }
        boolean nowPlaying = Boolean.TRUE.equals(vm.getNowPlaying().getValue());
        // This overload receives the now-playing state, with null counted as false.
        IndicatorBindingKt.setIndicatorAnimationColor(liveIndicator, (Boolean) nowPlaying);
        Integer overlay = vm.getNowPlayingOverlayColor();
        // Example: playing with an overlay colour set uses that colour; not playing, or no
        // overlay, makes the background transparent.
        mboundView0.setBackgroundColor(nowPlaying && overlay != null ? overlay : Color.TRANSPARENT);
        boolean favourite = Boolean.TRUE.equals(vm.isFavourite().getValue());
        btnFavourite.setImageResource(favourite ? R.drawable.track_favourite_on : R.drawable.track_favourite_off);
        // A favourite gets the unfavourite string and any other track the favourite string,
        // matching the icon chosen above.
        btnFavourite.setContentDescription(favourite ? vm.getStrings().getTrack_unfavourite() : vm.getStrings().getTrack_favourite());
        TrackPreviewViewKtKt.setPlaybackState(trackPreview, playable.getPlayerState().getValue());
        Integer progress = playable.getProgress().getValue();
        // A missing progress value is shown as 0.
        TrackPreviewViewKtKt.setProgress(trackPreview, progress != null ? progress : 0);
    }
}
