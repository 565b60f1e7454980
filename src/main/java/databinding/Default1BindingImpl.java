/*
 * Takes the slide's views, clears their tags and requests a first bind. bind then shows the
 * background image and wires the more-options button to the view model. No live value is observed,
 * so the slide changes only when it is bound again.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM;

public class Default1BindingImpl extends Default1Binding {

    public Default1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects three views: the root at index 0, the image at 1 and the button at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private Default1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Default1VM vm) {
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl(), vm.getDefaultHeroImageRes());
        // Every bind sets a new listener, which calls the view model captured at that bind.
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
    }
}
