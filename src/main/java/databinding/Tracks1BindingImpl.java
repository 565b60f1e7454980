/*
 * Binds a track hero slide to its Tracks1VM. bind registers each of the model's eight live values
 * in its own observer slot, so a change in any of them triggers another pass. It then pushes the
 * current values into the art, title, artist and favourite views and sets the tap handlers.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM;

public class Tracks1BindingImpl extends Tracks1Binding {

    public Tracks1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0, then background, art, title, subtitle, favourite and more at
        // 1 to 6, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private Tracks1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubTitle.setTag(null);
        this.btnFavourite.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Tracks1VM vm) {
        // Slot ids 0 to 7 must stay below the field count of 8 given to the constructor; each call
        // moves that slot's observer over to the live data passed.
        updateLiveDataRegistration(0, vm.getTrackArtUrl());
        updateLiveDataRegistration(1, vm.getTrackArtErrorUrl());
        updateLiveDataRegistration(2, vm.getTrackArtErrorRes());
        updateLiveDataRegistration(3, vm.getTrackInfoVisible());
        updateLiveDataRegistration(4, vm.getTrackTitle());
        updateLiveDataRegistration(5, vm.getTrackArtist());
        updateLiveDataRegistration(6, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(7, vm.isFavourite());
        // The error image is the error URL when there is one, and the error resource otherwise;
        // with no error URL, for example, the resource shows.
        image(imgVwHeroBackground, vm.getTrackArtUrl().getValue(), vm.getTrackArtErrorUrl().getValue() != null ? vm.getTrackArtErrorUrl().getValue() : vm.getTrackArtErrorRes().getValue());
        image(imgVwArt, vm.getTrackArtUrl().getValue(), vm.getTrackArtErrorUrl().getValue() != null ? vm.getTrackArtErrorUrl().getValue() : vm.getTrackArtErrorRes().getValue());
        text(txtTitle, vm.getTrackTitle().getValue(), vm.getTrackInfoVisible().getValue());
        text(txtSubTitle, vm.getTrackArtist().getValue(), vm.getTrackInfoVisible().getValue());
        // Listeners are set again on every pass, and each one calls the model that this pass
        // received.
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
