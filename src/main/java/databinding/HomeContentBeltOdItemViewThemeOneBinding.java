/*
 * Holds the three views of an on-demand belt cell, together with the view model that an
 * implementing subclass sets and binds. The views are final and assigned once in the constructor,
 * from whatever the subclass maps out of the layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.od.ContentBeltODItemVM;

/**
 * Typed binding for a home content belt's cell for an on-demand episode: its art and title; tapping it opens the episode, its play button plays it.
 */
public abstract class HomeContentBeltOdItemViewThemeOneBinding extends ViewDataBinding {

  protected HomeContentBeltOdItemViewThemeOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwArt, TextView txtTitle, View btnPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
    this.btnPlay = btnPlay;
  }

  /**
   * The implementation has to store the model in viewModel and schedule a rebind.
   */
  public abstract void setViewModel(ContentBeltODItemVM viewModel);

  public ContentBeltODItemVM getViewModel() {
    return viewModel;
  }

  /**
   * Written only by setViewModel in the implementing subclass. The getter returns whatever was set
   * last, null included.
   */
  protected ContentBeltODItemVM viewModel;

  public final ImageView imgVwArt;

  public final TextView txtTitle;

  /**
   * A plain View, so the layout may use any view type as the play control.
   */
  public final View btnPlay;
}
