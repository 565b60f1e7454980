/*
 * Fills the latest-podcast slide from the view model's on-demand item and its date. Only the date
 * is an observed live value, so changes to the item appear only when some other trigger rebinds
 * the slide. Both images show the item's one image URL, and the title and date are hidden while
 * there is no item.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;

public class LatestPodcast1BindingImpl extends LatestPodcast1Binding {

    public LatestPodcast1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 is the root and slots 1 to 6 are the six declared views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private LatestPodcast1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.txtDate.setTag(null);
        this.btnPlay.setTag(null);
        this.btnMoreInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(LatestPodcast1VM vm) {
        // Id 0 is the only one, matching the field count of 1 given to the constructor.
        updateLiveDataRegistration(0, vm.getDate());
        // The item may be null. The title and date are then hidden and both images get a null URL
        // with no fallback.
        com.renvolia.templateapp.core.od.ODItem item = vm.getOdItemVM().getOdItem();
        image(imgVwHeroBackground, item != null ? item.getImageUrl() : null, null);
        image(imgVwArt, item != null ? item.getImageUrl() : null, null);
        text(txtTitle, item != null ? item.getTitle() : null, item != null);
        // The date's visibility follows the item, not the date, so a known date stays hidden while
        // the item is null.
        text(txtDate, vm.getDate().getValue(), item != null);
        // The on-demand item view model is looked up at tap time, not at bind time.
        btnPlay.setOnClickListener(v -> vm.getOdItemVM().onPlaybackToggle());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
    }
}
