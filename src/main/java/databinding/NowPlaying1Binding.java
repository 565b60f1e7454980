/*
 * Declares the views of the first now-playing hero slide: a background and an art image, the
 * playback type, title and subtitle, a favourite icon, and more-info and more text buttons. Dirty
 * tracking comes from HeroSlideBinding, and the implementing subclass fills them in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

/**
 * Typed binding for a hero slide in its theme: what plays now: the on-air show or the track, with its art.
 */
public abstract class NowPlaying1Binding extends HeroSlideBinding<NowPlaying1VM> {

  protected NowPlaying1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, ImageView imgVwArt, TextView txtPlaybackType, TextView txtTitle, TextView txtSubTitle, ImageView btnFavourite, TextView btnMoreInfo, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.imgVwArt = imgVwArt;
    this.txtPlaybackType = txtPlaybackType;
    this.txtTitle = txtTitle;
    this.txtSubTitle = txtSubTitle;
    this.btnFavourite = btnFavourite;
    this.btnMoreInfo = btnMoreInfo;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwHeroBackground;

  public final ImageView imgVwArt;

  public final TextView txtPlaybackType;

  public final TextView txtTitle;

  public final TextView txtSubTitle;

  public final ImageView btnFavourite;

  /**
   * Text views used as buttons; bind gives them their click handlers.
   */
  public final TextView btnMoreInfo;

  public final TextView btnMore;

  /**
   * Inflates the layout through DataBindingUtil. A layout mapped to another binding fails at the
   * cast at the call site.
   */
  public static NowPlaying1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_now_playing1, root, attachToRoot);
  }
}
