/*
 * Holds the views of one show row in a day of the schedule and its view model. It also offers
 * static inflate and bind entry points through DataBindingUtil. The Impl subclass stores the view
 * model through setViewModel and fills the views whenever bindings run.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMPlayButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM;

/**
 * Typed binding for a show in a day of the schedule: its art, time and title, the mark of the
 * show on air and the button that plays a past show again.
 */
public abstract class ScheduleEpisodeItemBinding extends ViewDataBinding {

  /**
   * Stores the five row views. _localFieldCount goes to the base class and limits the observed
   * slots the Impl may use.
   */
  protected ScheduleEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View vwNowPlayingOverlay, ImageView imgVwArt, TextView txtTime, TextView txtTitle, AIMPlayButton btnPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vwNowPlayingOverlay = vwNowPlayingOverlay;
    this.imgVwArt = imgVwArt;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
    this.btnPlay = btnPlay;
  }

  /**
   * Each subclass stores the view model and schedules a rebind. getViewModel only returns the
   * stored field.
   */
  public abstract void setViewModel(ScheduleEpisodeListItemVM viewModel);

  public ScheduleEpisodeListItemVM getViewModel() {
    return viewModel;
  }

  /**
   * Starts as null. The Impl skips binding entirely while it is null.
   */
  protected ScheduleEpisodeListItemVM viewModel;

  public final View vwNowPlayingOverlay;

  public final ImageView imgVwArt;

  public final TextView txtTime;

  public final TextView txtTitle;

  public final AIMPlayButton btnPlay;

  public static ScheduleEpisodeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.schedule_episode_item, root, attachToRoot);
  }

  /**
   * Returns the binding for a view already inflated from this layout, instead of inflating a new
   * one.
   */
  public static ScheduleEpisodeItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
