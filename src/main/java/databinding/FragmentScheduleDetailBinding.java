/*
 * Declares the page's five views and two bindable variables, the view model and the lifecycle
 * owner, for a subclass to bind. inflate and bind both return an instance through DataBindingUtil:
 * inflate from a freshly inflated layout, bind from an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.framework.mvvvm.view.AIMPlayButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailFragmentVM;

/**
 * Typed binding for a show's page: its image, title, when it airs, the button that plays it again
 * and its description.
 */
public abstract class FragmentScheduleDetailBinding extends ViewDataBinding {

  /**
   * The subclass passes in the views it found in the layout.
   */
  protected FragmentScheduleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwArt, TextView txtTitle, TextView txtDateTime, AIMPlayButton btnPlay, TextView txtDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
    this.txtDateTime = txtDateTime;
    this.btnPlay = btnPlay;
    this.txtDescription = txtDescription;
  }

  public abstract void setViewModel(ScheduleDetailFragmentVM viewModel);

  /** The owner the page observes the playback state for. */
  public abstract void setLso(LifecycleOwner lso);

  public ScheduleDetailFragmentVM getViewModel() {
    return viewModel;
  }

  public LifecycleOwner getLso() {
    return lso;
  }

  /**
   * Kept by the subclass's setViewModel and returned by getViewModel.
   */
  protected ScheduleDetailFragmentVM viewModel;

  protected LifecycleOwner lso;

  public final ImageView imgVwArt;

  public final TextView txtTitle;

  public final TextView txtDateTime;

  public final AIMPlayButton btnPlay;

  public final TextView txtDescription;

  /**
   * Inflates fragment_schedule_detail under root, and attaches it only when attachToRoot is true.
   */
  public static FragmentScheduleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_schedule_detail, root, attachToRoot);
  }

  /**
   * For a view already inflated from fragment_schedule_detail, returns its binding instead of
   * inflating again.
   */
  public static FragmentScheduleDetailBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
