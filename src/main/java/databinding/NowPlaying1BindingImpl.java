/*
 * Fills the first now-playing slide from fourteen live values of its view model, covering
 * visibility flags, texts, the title's line limit, art and its fallbacks, and favourite state.
 * Every value is registered as an observed field, so any change marks the slide dirty and replays
 * the whole bind from current values. The background and the art image share one URL but differ in
 * fallback: the background may fall back to a drawable resource, while the art falls back only to
 * the error URL.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

public class NowPlaying1BindingImpl extends NowPlaying1Binding {

    public NowPlaying1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: slot 0 is the root and slots 1 to 8 are the eight declared views, in the
        // order the constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private NowPlaying1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 14
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtPlaybackType.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubTitle.setTag(null);
        this.btnFavourite.setTag(null);
        this.btnMoreInfo.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(NowPlaying1VM vm) {
        // Ids 0 to 13 match the field count of 14 given to the constructor, so adding a value
        // means raising that count as well.
        updateLiveDataRegistration(0, vm.getArtWorkVisible());
        updateLiveDataRegistration(1, vm.getPlaybackTypeVisible());
        updateLiveDataRegistration(2, vm.getPlaybackType());
        updateLiveDataRegistration(3, vm.getTitleVisible());
        updateLiveDataRegistration(4, vm.getTitle());
        updateLiveDataRegistration(5, vm.getTitleMaxLines());
        updateLiveDataRegistration(6, vm.getSubTitleVisible());
        updateLiveDataRegistration(7, vm.getSubTitle());
        updateLiveDataRegistration(8, vm.getHeroArtUrl());
        updateLiveDataRegistration(9, vm.getHeroArtErrorUrl());
        updateLiveDataRegistration(10, vm.getHeroArtErrorRes());
        updateLiveDataRegistration(11, vm.getMoreInfoVisible());
        updateLiveDataRegistration(12, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(13, vm.isFavourite());
        // For the background, the error URL wins over the resource. For example, with the error
        // URL null and a resource id set, a failed art URL shows the resource.
        image(imgVwHeroBackground, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue() != null ? vm.getHeroArtErrorUrl().getValue() : vm.getHeroArtErrorRes().getValue());
        // image never changes visibility, so hiding the art here holds even though its image still
        // loads.
        visible(imgVwArt, vm.getArtWorkVisible().getValue());
        image(imgVwArt, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue());
        text(txtPlaybackType, vm.getPlaybackType().getValue(), vm.getPlaybackTypeVisible().getValue());
        text(txtTitle, vm.getTitle().getValue(), vm.getTitleVisible().getValue());
        // A null limit leaves the title's previous max lines in place. The value is unboxed only
        // after the null check.
        if (vm.getTitleMaxLines().getValue() != null) txtTitle.setMaxLines(vm.getTitleMaxLines().getValue());
        text(txtSubTitle, vm.getSubTitle().getValue(), vm.getSubTitleVisible().getValue());
        visible(btnMoreInfo, vm.getMoreInfoVisible().getValue());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        // The icon picks on or off even while the favourite view is hidden, and a null state shows
        // off.
        favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
