/*
 * Connects a Podcasts1VM to the podcast hero slide. The constructor maps six views and clears
 * their tags. Then bind observes four LiveData values, loads the same art into both image views,
 * passes the title along with the info flag, and sends both buttons' clicks to the view model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

public class Podcasts1BindingImpl extends Podcasts1Binding {

    public Podcasts1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views are mapped: the outer view at index 0 and five named views at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private Podcasts1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.btnMoreInfo.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Podcasts1VM vm) {
        // Four slots are used, ids 0 to 3, which matches the 4 given to super.
        updateLiveDataRegistration(0, vm.getArtImageUrl());
        updateLiveDataRegistration(1, vm.getArtImageErrorUrl());
        updateLiveDataRegistration(2, vm.getPodcastInfoVisible());
        updateLiveDataRegistration(3, vm.getTitle());
        // Both the background and the art use the art URL and its error URL, so the slide has one
        // image source shown twice.
        image(imgVwHeroBackground, vm.getArtImageUrl().getValue(), vm.getArtImageErrorUrl().getValue());
        image(imgVwArt, vm.getArtImageUrl().getValue(), vm.getArtImageErrorUrl().getValue());
        text(txtTitle, vm.getTitle().getValue(), vm.getPodcastInfoVisible().getValue());
        // The info flag governs both the title and the more-info button, so hiding the info also
        // removes its button.
        visible(btnMoreInfo, vm.getPodcastInfoVisible().getValue());
        // The more-info and more listeners are set again on every bind, which replaces the
        // previous view model's handlers.
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
    }
}
