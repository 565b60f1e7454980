/*
 * Binds a web link hero slide to its WebLink1VM. It watches the background URL in slot 0, the only
 * slot a field count of 1 allows, and sets the open button to call openWebLink.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM;

public class WebLink1BindingImpl extends WebLink1Binding {

    public WebLink1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots: the root at 0, the background at 1 and the open button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private WebLink1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.btnOpen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(WebLink1VM vm) {
        updateLiveDataRegistration(0, vm.getHeroBackgroundUrl());
        // The default image resource is read on each pass but not watched, so only a URL change or
        // an invalidation refreshes it.
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl().getValue(), vm.getDefaultHeroImageRes());
        btnOpen.setOnClickListener(v -> vm.openWebLink());
    }
}
