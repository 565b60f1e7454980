/*
 * Declares the single background image of the plain-image hero slide. Dirty tracking comes from
 * HeroSlideBinding, and the implementing subclass loads the image in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM;

/**
 * Typed binding for a hero slide in its theme: the slide's image alone.
 */
public abstract class Image1Binding extends HeroSlideBinding<Image1VM> {

  protected Image1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
  }

  public final ImageView imgVwHeroBackground;

  /**
   * Inflates the layout through DataBindingUtil. A layout mapped to another binding fails at the
   * cast at the call site.
   */
  public static Image1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_image1, root, attachToRoot);
  }
}
