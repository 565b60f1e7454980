/*
 * Theme three's web link row binding: its constructor runs all of ThemeOneItemBindingImpl's setup,
 * so the row maps and binds the same way.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Typed binding for a web link row in theme three: its image and title.
 * Theme three's layout with the views and bindings of theme one's.
 */
public abstract class ThemeThreeItemBinding extends ThemeOneItemBindingImpl {

  protected ThemeThreeItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
