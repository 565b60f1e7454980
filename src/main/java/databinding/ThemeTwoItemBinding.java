/*
 * Theme two's web link row binding: its constructor runs all of ThemeOneItemBindingImpl's setup,
 * so the row binds the same way.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Typed binding for a web link row in theme two: its image and title.
 * Theme two's layout with the views and bindings of theme one's.
 */
public abstract class ThemeTwoItemBinding extends ThemeOneItemBindingImpl {

  protected ThemeTwoItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
