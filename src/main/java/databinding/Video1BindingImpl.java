/*
 * Binds a video hero slide to its Video1VM, watching only the hero art URL and setting the play
 * button to start playback.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM;

public class Video1BindingImpl extends Video1Binding {

    public Video1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots: the root at 0, the background at 1 and the play button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private Video1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.btnPlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Video1VM vm) {
        // Slot 0 is the only one, matching the field count of 1.
        updateLiveDataRegistration(0, vm.getHeroArtUrl());
        // Null is passed where the other slides give a fallback image.
        image(imgVwHeroBackground, vm.getHeroArtUrl().getValue(), null);
        btnPlay.setOnClickListener(v -> vm.startVideoPlayback());
    }
}
