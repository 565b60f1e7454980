/*
 * Holds the background image and options row of the home_hero_default2 layout for a subclass's
 * bind to fill. inflate goes through DataBindingUtil, so the layout comes back with its binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM;

/**
 * Typed binding for a hero slide in its theme: the station's own background image and the hero's options.
 */
public abstract class Default2Binding extends HeroSlideBinding<Default2VM> {

  /**
   * The subclass passes in the views it found in the inflated layout.
   */
  protected Default2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, LinearLayout lytOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.lytOptions = lytOptions;
  }

  public final ImageView imgVwHeroBackground;

  /**
   * Refilled from the hero options each time the slide is bound.
   */
  public final LinearLayout lytOptions;

  public static Default2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_default2, root, attachToRoot);
  }
}
