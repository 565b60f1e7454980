/*
 * Holds the views of a hero slide that shows the on-air show and the playing track in two columns,
 * plus a row of hero options, and provides a static inflate entry point. The Impl subclass passes
 * in views found in the layout and fills them from a NowPlaying2VM. Every field is final and set
 * once in the constructor, so each of these views has to be present in the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM;

/**
 * Typed binding for a hero slide in its theme: the on-air show and the playing track side by side, and the hero's options.
 */
public abstract class NowPlaying2Binding extends HeroSlideBinding<NowPlaying2VM> {

  /**
   * Stores each view the subclass passes in. _localFieldCount goes up unchanged and sets how many
   * LiveData slots the subclass may register.
   */
  protected NowPlaying2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, ImageView imgVwArtShow, ImageView imgVwArtTrack, TextView txtPlaybackType, TextView txtShowTitle, TextView txtOnAirTime, TextView txtTrackTitle, TextView txtTrackSubTitle, LinearLayout lytOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.imgVwArtShow = imgVwArtShow;
    this.imgVwArtTrack = imgVwArtTrack;
    this.txtPlaybackType = txtPlaybackType;
    this.txtShowTitle = txtShowTitle;
    this.txtOnAirTime = txtOnAirTime;
    this.txtTrackTitle = txtTrackTitle;
    this.txtTrackSubTitle = txtTrackSubTitle;
    this.lytOptions = lytOptions;
  }

  public final ImageView imgVwHeroBackground;

  public final ImageView imgVwArtShow;

  public final ImageView imgVwArtTrack;

  public final TextView txtPlaybackType;

  public final TextView txtShowTitle;

  public final TextView txtOnAirTime;

  public final TextView txtTrackTitle;

  public final TextView txtTrackSubTitle;

  public final LinearLayout lytOptions;

  /**
   * DataBindingUtil inflates home_hero_now_playing2 and returns the binding made for that layout.
   * attachToRoot decides whether the new view is added to root.
   */
  public static NowPlaying2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_now_playing2, root, attachToRoot);
  }
}
