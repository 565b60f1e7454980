/*
 * Fills the second home's video slide from four observed live values: the art URL, its error URL,
 * the now-playing title and whether that title shows. A change to any of them replays the whole
 * bind. The play button is wired to start the video on each pass.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

public class HomeTwoVideoBindingImpl extends HomeTwoVideoBinding {

    public HomeTwoVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root, then the art, the text and the play button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private HomeTwoVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtNowPlaying.setTag(null);
        this.btnPlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(HomeTwoVideoVM vm) {
        // Ids 0 to 3 match the field count of 4 given to the constructor.
        updateLiveDataRegistration(0, vm.getHeroArtUrl());
        updateLiveDataRegistration(1, vm.getHeroArtErrorUrl());
        updateLiveDataRegistration(2, vm.getNowPlayingTxtVisible());
        updateLiveDataRegistration(3, vm.getNowPlayingTitle());
        // The only fallback here is the error URL; unlike the other slides, no drawable resource
        // is consulted.
        image(imgVwArt, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue());
        text(txtNowPlaying, vm.getNowPlayingTitle().getValue(), vm.getNowPlayingTxtVisible().getValue());
        btnPlay.setOnClickListener(v -> vm.startVideoPlayback());
    }
}
