/*
 * Connects a NowPlaying3VM to the views of the two-column hero slide with favourite and more
 * controls. The constructor maps eleven views, clears their tags and requests a first bind. Then
 * bind registers seventeen LiveData slots, writes the current values through the inherited helpers
 * and sets the click listeners. The view-side logic matches the options variant, except that the
 * options row is replaced by the favourite button and the more button.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

public class NowPlaying3BindingImpl extends NowPlaying3Binding {

    public NowPlaying3BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven views are mapped: the outer view at index 0 and the ten named views at indices 1
        // to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private NowPlaying3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 17
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArtShow.setTag(null);
        this.imgVwArtTrack.setTag(null);
        this.txtPlaybackType.setTag(null);
        this.txtShowTitle.setTag(null);
        this.txtOnAirTime.setTag(null);
        this.txtTrackTitle.setTag(null);
        this.txtTrackSubTitle.setTag(null);
        this.btnFavourite.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(NowPlaying3VM vm) {
        // Slots 0 to 16 use every id below the 17 given to super. Slots 15 and 16 observe the
        // favourite flags, so a favourite change arrives like any other field change.
        updateLiveDataRegistration(0, vm.getHeroBackgroundUrl());
        updateLiveDataRegistration(1, vm.getHeroBackgroundErrorUrl());
        updateLiveDataRegistration(2, vm.getHeroBackgroundErrorRes());
        updateLiveDataRegistration(3, vm.getShowArtworkUrl());
        updateLiveDataRegistration(4, vm.getShowArtworkErrorUrl());
        updateLiveDataRegistration(5, vm.getTrackArtworkUrl());
        updateLiveDataRegistration(6, vm.getTrackArtworkErrorUrl());
        updateLiveDataRegistration(7, vm.getPlaybackType());
        updateLiveDataRegistration(8, vm.getOnAirLytVisible());
        updateLiveDataRegistration(9, vm.getShowLytVisible());
        updateLiveDataRegistration(10, vm.getShowTitle());
        updateLiveDataRegistration(11, vm.getOnAirTime());
        updateLiveDataRegistration(12, vm.getTrackLytVisible());
        updateLiveDataRegistration(13, vm.getTrackTitle());
        updateLiveDataRegistration(14, vm.getTrackSubTitle());
        updateLiveDataRegistration(15, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(16, vm.isFavourite());
        // The error URL takes priority and the error resource is used only when that URL is null.
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl().getValue(), vm.getHeroBackgroundErrorUrl().getValue() != null ? vm.getHeroBackgroundErrorUrl().getValue() : vm.getHeroBackgroundErrorRes().getValue());
        visible(imgVwArtShow, vm.getShowLytVisible().getValue());
        image(imgVwArtShow, vm.getShowArtworkUrl().getValue(), vm.getShowArtworkErrorUrl().getValue());
        visible(imgVwArtTrack, vm.getTrackLytVisible().getValue());
        image(imgVwArtTrack, vm.getTrackArtworkUrl().getValue(), vm.getTrackArtworkErrorUrl().getValue());
        // The playback type follows the on-air flag, while each column's art and texts follow that
        // column's layout flag.
        text(txtPlaybackType, vm.getPlaybackType().getValue(), vm.getOnAirLytVisible().getValue());
        text(txtShowTitle, vm.getShowTitle().getValue(), vm.getShowLytVisible().getValue());
        text(txtOnAirTime, vm.getOnAirTime().getValue(), vm.getShowLytVisible().getValue());
        text(txtTrackTitle, vm.getTrackTitle().getValue(), vm.getTrackLytVisible().getValue());
        text(txtTrackSubTitle, vm.getTrackSubTitle().getValue(), vm.getTrackLytVisible().getValue());
        // Listeners are set again on every bind and replace the earlier ones, so a click always
        // reaches the view model given most recently.
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        // favourite receives both whether the button shows and whether the track is marked. A tap
        // only calls onTrackFavouriteToggle, and the view updates when isFavourite changes.
        favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
