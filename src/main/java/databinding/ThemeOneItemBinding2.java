/*
 * Base of the home belt's web link cell binding. It keeps the image and title views mapped by the
 * subclass, and the WebItemVM that the subclass's setViewModel assigns. getViewModel returns that
 * model unchanged, and it is null until the model is set.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web.WebItemVM;

/**
 * Typed binding for a home content belt's cell for a web link: its title; tapping it opens the link.
 */
public abstract class ThemeOneItemBinding2 extends ViewDataBinding {

  protected ThemeOneItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwArt, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
  }

  public abstract void setViewModel(WebItemVM viewModel);

  public WebItemVM getViewModel() {
    return viewModel;
  }

  protected WebItemVM viewModel;

  public final ImageView imgVwArt;

  public final TextView txtTitle;
}
