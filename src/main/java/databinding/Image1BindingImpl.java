/*
 * Loads the plain-image slide's background from its view model's URL. With a field count of 0
 * nothing is observed, so a new URL shows only after the view model is set again or the slide is
 * invalidated.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM;

public class Image1BindingImpl extends Image1Binding {

    public Image1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private Image1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Image1VM vm) {
        // No fallback image is passed, so nothing stands in when the URL fails to load.
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl(), null);
    }
}
