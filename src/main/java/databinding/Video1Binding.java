/*
 * Base of the video hero slide binding. It keeps the background image and the play button that the
 * subclass maps from layout home_hero_video1. inflate builds the binding through DataBindingUtil,
 * which picks the class registered for that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM;

/**
 * Typed binding for a hero slide in its theme: the video's image, tapped to play it.
 */
public abstract class Video1Binding extends HeroSlideBinding<Video1VM> {

  protected Video1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwHeroBackground, TextView btnPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwHeroBackground = imgVwHeroBackground;
    this.btnPlay = btnPlay;
  }

  public final ImageView imgVwHeroBackground;

  public final TextView btnPlay;

  /**
   * attachToRoot decides whether the inflated view is added to root at once.
   */
  public static Video1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_hero_video1, root, attachToRoot);
  }
}
