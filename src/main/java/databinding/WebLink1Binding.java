/*
 * Base of the web link hero slide binding. It keeps the background image and the open button that
 * the subclass maps from layout home_hero_weblink1. inflate builds the binding through
 * DataBindingUtil, which picks the class registered for that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM;

/**
 * Typed binding for a hero slide in its theme: the slide's image, tapped to open its link.
 */
public abstract class WebLink1Binding extends HeroSlideBinding<WebLink1VM> {

  protected WebLink1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, TextView btnOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.btnOpen = btnOpen;
  }

  public final ImageView imgVwHeroBackground;

  public final TextView btnOpen;

  /**
   * attachToRoot decides whether the inflated view is added to root at once.
   */
  public static WebLink1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_weblink1, root, attachToRoot);
  }
}
