/*
 * Fills the second home's now-playing slide from eight live values of its view model: art and its
 * two fallbacks, the now-playing text and whether it shows, the more-info visibility, and the
 * favourite's visibility and state. Each value is registered as an observed field, so a change to
 * any of them marks the slide dirty and the whole bind runs again from the current values.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM;

public class HomeTwoNowPlayingBindingImpl extends HomeTwoNowPlayingBinding {

    public HomeTwoNowPlayingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 is the root and slots 1 to 5 are the five declared views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private HomeTwoNowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtNowPlaying.setTag(null);
        this.btnFavourite.setTag(null);
        this.btnMoreInfo.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(HomeTwoNowPlayingVM vm) {
        // Ids 0 to 7 match the field count of 8 given to the constructor. An id used beyond that
        // range would fall outside the binding's listener slots.
        updateLiveDataRegistration(0, vm.getHeroArtUrl());
        updateLiveDataRegistration(1, vm.getHeroArtErrorUrl());
        updateLiveDataRegistration(2, vm.getHeroArtErrorRes());
        updateLiveDataRegistration(3, vm.getNowPlayingTxtVisible());
        updateLiveDataRegistration(4, vm.getNowPlayingTitle());
        updateLiveDataRegistration(5, vm.getImgButtonMoreInfoVisible());
        updateLiveDataRegistration(6, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(7, vm.isFavourite());
        // The fallback prefers the error URL over the resource. For example, with a null art URL,
        // a null error URL and a resource id set, the resource loads at once.
        image(imgVwArt, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue() != null ? vm.getHeroArtErrorUrl().getValue() : vm.getHeroArtErrorRes().getValue());
        text(txtNowPlaying, vm.getNowPlayingTitle().getValue(), vm.getNowPlayingTxtVisible().getValue());
        visible(btnMoreInfo, vm.getImgButtonMoreInfoVisible().getValue());
        // Listeners are set again on each pass, so they always call the view model that is bound
        // now.
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        // The icon picks on or off even while the favourite view is hidden.
        favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
