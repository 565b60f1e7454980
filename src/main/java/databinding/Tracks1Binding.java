/*
 * Base of the track hero slide binding. It holds the six views that the subclass maps from layout
 * home_hero_tracks1, and it leaves binding them to the slide's Tracks1VM to the subclass's bind.
 * The constructor stores each view once, and inflate builds the binding through DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM;

/**
 * Typed binding for a hero slide in its theme: the playing track and its art, with the favourite and more options.
 */
public abstract class Tracks1Binding extends HeroSlideBinding<Tracks1VM> {

  protected Tracks1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, ImageView imgVwArt, TextView txtTitle, TextView txtSubTitle, ImageView btnFavourite, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
    this.txtSubTitle = txtSubTitle;
    this.btnFavourite = btnFavourite;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwHeroBackground;

  public final ImageView imgVwArt;

  public final TextView txtTitle;

  public final TextView txtSubTitle;

  public final ImageView btnFavourite;

  public final TextView btnMore;

  /**
   * DataBindingUtil creates the binding registered for home_hero_tracks1 and casts it here;
   * attachToRoot decides whether the view is added to root at once.
   */
  public static Tracks1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_tracks1, root, attachToRoot);
  }
}
