/*
 * Connects a Schedule1VM to the schedule hero slide. The constructor maps seven views and clears
 * their tags. Then bind observes six LiveData values, loads the background, passes the three texts
 * with one shared info flag, and sends both buttons' clicks to the view model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

public class Schedule1BindingImpl extends Schedule1Binding {

    public Schedule1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven views are mapped: the outer view at index 0 and six named views at indices 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private Schedule1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.txtPlaybackType.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubTitle.setTag(null);
        this.btnMoreInfo.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Schedule1VM vm) {
        // Slots 0 to 5 match the 6 given to super. An added observed value needs a new id and a
        // larger count.
        updateLiveDataRegistration(0, vm.getHeroBackgroundUrl());
        updateLiveDataRegistration(1, vm.getHeroBackgroundErrorUrl());
        updateLiveDataRegistration(2, vm.getScheduleInfoVisible());
        updateLiveDataRegistration(3, vm.getPlaybackType());
        updateLiveDataRegistration(4, vm.getTitle());
        updateLiveDataRegistration(5, vm.getSubTitle());
        // Unlike the now-playing slides, the error image here has no resource fallback, so only
        // the error URL is passed.
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl().getValue(), vm.getHeroBackgroundErrorUrl().getValue());
        // The playback type, title and subtitle all read getScheduleInfoVisible, so one flag
        // switches the whole info block.
        text(txtPlaybackType, vm.getPlaybackType().getValue(), vm.getScheduleInfoVisible().getValue());
        text(txtTitle, vm.getTitle().getValue(), vm.getScheduleInfoVisible().getValue());
        text(txtSubTitle, vm.getSubTitle().getValue(), vm.getScheduleInfoVisible().getValue());
        // Unlike the podcast slide, the more-info button gets no visibility call here. Only its
        // listener is set, and it is replaced on every bind.
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
    }
}
