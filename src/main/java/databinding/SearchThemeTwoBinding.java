/*
 * Theme two's search section binding, which adds only a factory that inflates layout
 * search_theme_two through DataBindingUtil, which creates the binding registered for that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;

/** Typed binding for one search section in theme two: the views and bindings of theme one's. */
public abstract class SearchThemeTwoBinding extends SearchThemeOneBinding {

  protected SearchThemeTwoBinding(Object _bindingComponent, View _root, Object[] bindings) {
    super(_bindingComponent, _root, bindings);
  }

  /**
   * The result is cast to this type, so the layout must map to a subclass of it.
   */
  public static SearchThemeTwoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.search_theme_two, root, attachToRoot);
  }
}
