/*
 * Declares the recently played tracks screen's binding: the list, the empty-state text, and the
 * view model and lifecycle owner that the subclass fills. inflate and bind go through
 * DataBindingUtil with the fragment_tracks layout and return the concrete subclass that runs the
 * bindings. Only the view model has a getter. The owner is kept for the subclass, which falls back
 * to the binding's own lifecycle owner when this one is null.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM;

/**
 * Typed binding for the recently played tracks screen: the list of its tracks, and the text shown while it is empty.
 */
public abstract class FragmentTracksBinding extends ViewDataBinding {

  protected FragmentTracksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTracks, TextView txtEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTracks = rvTracks;
    this.txtEmpty = txtEmpty;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and request a rebind along with storing
   * the field.
   */
  public abstract void setViewModel(TracksFragmentVM viewModel);

  /** The lifecycle owner the list's rows observe with. */
  public abstract void setLso(LifecycleOwner lso);

  public TracksFragmentVM getViewModel() {
    return viewModel;
  }

  protected TracksFragmentVM viewModel;

  /**
   * Has no public getter and is read only by the subclass. While it is null, the subclass uses
   * getLifecycleOwner() instead.
   */
  protected LifecycleOwner lso;

  public final RecyclerView rvTracks;

  /**
   * Both its text and its visibility are set by the subclass. The text is set once per list
   * set-up; the visibility is set on every pass.
   */
  public final TextView txtEmpty;

  /**
   * When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
   */
  public static FragmentTracksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_tracks, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from fragment_tracks instead of inflating a new one.
   */
  public static FragmentTracksBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
