/*
 * Holds the views of a schedule hero slide, which shows a background image, the playback type, a
 * title, a subtitle and two buttons, and provides a static inflate entry point. The Impl subclass
 * fills them from a Schedule1VM.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

/**
 * Typed binding for a hero slide in its theme: the on-air show over its image.
 */
public abstract class Schedule1Binding extends HeroSlideBinding<Schedule1VM> {

  /**
   * Stores the six views the subclass passes in. Apart from the background, all of them are
   * TextViews, as the casts in the Impl show.
   */
  protected Schedule1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, TextView txtPlaybackType, TextView txtTitle, TextView txtSubTitle, TextView btnMoreInfo, TextView btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.txtPlaybackType = txtPlaybackType;
    this.txtTitle = txtTitle;
    this.txtSubTitle = txtSubTitle;
    this.btnMoreInfo = btnMoreInfo;
    this.btnMore = btnMore;
  }

  public final ImageView imgVwHeroBackground;

  public final TextView txtPlaybackType;

  public final TextView txtTitle;

  public final TextView txtSubTitle;

  public final TextView btnMoreInfo;

  public final TextView btnMore;

  /**
   * Inflates home_hero_schedule1 through DataBindingUtil. attachToRoot decides whether the new
   * view is added to root.
   */
  public static Schedule1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_schedule1, root, attachToRoot);
  }
}
