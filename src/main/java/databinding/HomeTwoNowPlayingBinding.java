/*
 * Declares the views of the second home's now-playing hero slide: its art, now-playing text,
 * favourite icon and two text buttons. Dirty tracking and rebinding come from HeroSlideBinding,
 * and the implementing subclass fills these views in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM;

/**
 * Typed binding for a hero slide in its theme: what plays now in the second home's layout.
 */
public abstract class HomeTwoNowPlayingBinding extends HeroSlideBinding<HomeTwoNowPlayingVM> {

  protected HomeTwoNowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwArt, TextView txtNowPlaying, ImageView btnFavourite, TextView btnMoreInfo, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtNowPlaying = txtNowPlaying;
    this.btnFavourite = btnFavourite;
    this.btnMoreInfo = btnMoreInfo;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwArt;

  public final TextView txtNowPlaying;

  public final ImageView btnFavourite;

  /**
   * Text views used as buttons; bind gives them their click handlers.
   */
  public final TextView btnMoreInfo;

  public final TextView btnMore;

  /**
   * DataBindingUtil picks the binding class from the layout. The result is cast to this type at
   * the call site, so if the layout maps to another binding the cast fails there.
   */
  public static HomeTwoNowPlayingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_two_hero_now_playing, root, attachToRoot);
  }
}
