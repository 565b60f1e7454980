package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailListItemViewVM;

/**
 * Typed binding for a web link row in theme two: its image and title.
 */
public abstract class ThemeTwoItemBinding extends ViewDataBinding {

  protected ThemeTwoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgVwArt, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
  }

  public abstract void setViewModel(WebDetailListItemViewVM viewModel);

  public WebDetailListItemViewVM getViewModel() {
    return viewModel;
  }

  protected WebDetailListItemViewVM viewModel;

  public final ImageView imgVwArt;

  public final TextView txtTitle;
}
