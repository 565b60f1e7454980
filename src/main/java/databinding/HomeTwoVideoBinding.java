/*
 * Declares the views of the second home's video hero slide: the video's art, the now-playing text
 * and a text button that starts playback. Dirty tracking comes from HeroSlideBinding, and the
 * implementing subclass fills the views in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

/**
 * Typed binding for a hero slide in its theme: the video's image and what plays now in the second home's layout, tapped to play the video.
 */
public abstract class HomeTwoVideoBinding extends HeroSlideBinding<HomeTwoVideoVM> {

  protected HomeTwoVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwArt, TextView txtNowPlaying, TextView btnPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwArt = imgVwArt;
    this.txtNowPlaying = txtNowPlaying;
    this.btnPlay = btnPlay;
  }

  public final ImageView imgVwArt;

  public final TextView txtNowPlaying;

  public final TextView btnPlay;

  /**
   * Inflates the layout through DataBindingUtil. A layout mapped to another binding fails at the
   * cast at the call site.
   */
  public static HomeTwoVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.home_two_hero_video, root, attachToRoot);
  }
}
