/*
 * Declares the video screen's binding: the player view from the fragment_video layout and the view
 * model that the subclass passes to it. inflate and bind return the concrete subclass through
 * DataBindingUtil. After setViewModel is called, the next bindings pass gives the player its
 * configuration and uses the view model as the player's callback.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.framework.videoplayer.VideoPlayerView;
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM;

/**
 * Typed binding for the video screen: the player view, set up by the view model.
 */
public abstract class FragmentVideoBinding extends ViewDataBinding {

  protected FragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, VideoPlayerView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and request a rebind along with storing
   * the field.
   */
  public abstract void setViewModel(VideoFragmentVM viewModel);

  public VideoFragmentVM getViewModel() {
    return viewModel;
  }

  protected VideoFragmentVM viewModel;

  /**
   * Receives its config and callback only in the subclass's executeBindings. Nothing in this class
   * touches it.
   */
  public final VideoPlayerView videoView;

  /**
   * When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
   */
  public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_video, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from fragment_video instead of inflating a new one.
   */
  public static FragmentVideoBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
