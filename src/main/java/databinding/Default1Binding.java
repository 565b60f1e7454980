/*
 * Holds the two views of the home_hero_default1 layout that a subclass's bind writes to. inflate
 * goes through DataBindingUtil, so the layout comes back with its binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM;

/**
 * Typed binding for a hero slide in its theme: the station's own background image, and its more options.
 */
public abstract class Default1Binding extends HeroSlideBinding<Default1VM> {

  /**
   * The subclass passes in the views it found in the inflated layout.
   */
  protected Default1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwHeroBackground;

  public final TextView btnMore;

  /**
   * With attachToRoot true, the inflated layout is added to root.
   */
  public static Default1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_default1, root, attachToRoot);
  }
}
