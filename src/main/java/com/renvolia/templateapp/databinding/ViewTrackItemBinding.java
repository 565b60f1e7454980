/*
 * Declares the track row's seven views and its view model slot for the generated implementation,
 * which fills and updates them. The constructor receives the views already found in the inflated
 * layout, in the same order as the fields below. setViewModel is left to the implementation.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.view.view.LiveIndicator;
import com.renvolia.templateapp.view.view.TrackPreviewView;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;

/**
 * Typed binding for a row of a tracks list: the track's art, title and artist, the live mark of the
 * track playing now, its preview, the favourite button and "more".
 */
public abstract class ViewTrackItemBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observed LiveData fields; the implementation passes four.
   */
  protected ViewTrackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTrackArt, TextView txtTrackTitle, TextView txtTrackArtist, LiveIndicator liveIndicator,
      TrackPreviewView trackPreview, ImageButton btnFavourite, ImageButton btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTrackArt = imgTrackArt;
    this.txtTrackTitle = txtTrackTitle;
    this.txtTrackArtist = txtTrackArtist;
    this.liveIndicator = liveIndicator;
    this.trackPreview = trackPreview;
    this.btnFavourite = btnFavourite;
    this.btnMore = btnMore;
  }

  public abstract void setViewModel(TrackItemVM viewModel);

  public TrackItemVM getViewModel() {
    return viewModel;
  }

  /**
   * Set by the implementation's setViewModel and read by executeBindings; null until then.
   */
  protected TrackItemVM viewModel;

  public final ImageView imgTrackArt;

  public final TextView txtTrackTitle;

  public final TextView txtTrackArtist;

  public final LiveIndicator liveIndicator;

  public final TrackPreviewView trackPreview;

  public final ImageButton btnFavourite;

  public final ImageButton btnMore;
}
