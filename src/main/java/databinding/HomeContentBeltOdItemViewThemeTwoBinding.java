/*
 * Theme two's cell binding adds nothing of its own. Its views, dirty bits and executeBindings all
 * come from theme one's implementation, so any change there changes this cell too.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Typed binding for a home content belt's cell for an on-demand episode: its art and title; tapping it opens the episode, its play button plays it.
 * Theme two's layout with the views and bindings of theme one's.
 */
public abstract class HomeContentBeltOdItemViewThemeTwoBinding extends HomeContentBeltOdItemViewThemeOneBindingImpl {

  /**
   * Theme one's constructor maps four views and casts slots 1 to 3, so theme two's layout must
   * bind an image, a text and a view in that order.
   */
  protected HomeContentBeltOdItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
