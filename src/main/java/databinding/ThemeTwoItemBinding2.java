/*
 * Theme two's belt cell binding: construction runs ThemeOneItemBinding2Impl's constructor, so view
 * mapping, tag clearing and the first invalidateAll all happen there.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Typed binding for a home content belt's cell for a web link: its title; tapping it opens the link.
 * Theme two's layout with the views and bindings of theme one's.
 */
public abstract class ThemeTwoItemBinding2 extends ThemeOneItemBinding2Impl {

  protected ThemeTwoItemBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
