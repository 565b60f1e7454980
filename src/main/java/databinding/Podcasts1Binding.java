/*
 * Holds the views of a podcast hero slide, which shows a background, the episode art, a title, a
 * more-info button and a more button, and provides a static inflate entry point. The Impl subclass
 * fills these views from a Podcasts1VM.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

/**
 * Typed binding for a hero slide in its theme: the podcast episode that plays, over its art.
 */
public abstract class Podcasts1Binding extends HeroSlideBinding<Podcasts1VM> {

  /**
   * Stores the five views the subclass passes in. _localFieldCount goes to the base class and caps
   * the slot ids the subclass registers.
   */
  protected Podcasts1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, ImageView imgVwArt, TextView txtTitle, TextView btnMoreInfo, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
    this.btnMoreInfo = btnMoreInfo;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwHeroBackground;

  public final ImageView imgVwArt;

  public final TextView txtTitle;

  public final TextView btnMoreInfo;

  public final TextView btnMore;

  /**
   * Inflates home_hero_podcasts1 through DataBindingUtil, which returns the binding made for that
   * layout.
   */
  public static Podcasts1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_podcasts1, root, attachToRoot);
  }
}
