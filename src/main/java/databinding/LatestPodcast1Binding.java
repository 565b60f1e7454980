/*
 * Declares the views of the latest-podcast hero slide: a background and an art image, the title,
 * the date, and play and more-info text buttons. Dirty tracking comes from HeroSlideBinding, and
 * the implementing subclass fills them in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;

/**
 * Typed binding for a hero slide in its theme: the latest podcast episode: its art, title and date, and its play button.
 */
public abstract class LatestPodcast1Binding extends HeroSlideBinding<LatestPodcast1VM> {

  protected LatestPodcast1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, ImageView imgVwArt, TextView txtTitle, TextView txtDate, TextView btnPlay, TextView btnMoreInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.imgVwArt = imgVwArt;
    this.txtTitle = txtTitle;
    this.txtDate = txtDate;
    this.btnPlay = btnPlay;
    this.btnMoreInfo = btnMoreInfo;
  }

  public final ImageView imgVwHeroBackground;

  public final ImageView imgVwArt;

  public final TextView txtTitle;

  public final TextView txtDate;

  /**
   * Text views used as buttons; bind gives them their click handlers.
   */
  public final TextView btnPlay;

  public final TextView btnMoreInfo;

  /**
   * Inflates the layout through DataBindingUtil. A layout mapped to another binding fails at the
   * cast at the call site.
   */
  public static LatestPodcast1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_latest_podcast1, root, attachToRoot);
  }
}
