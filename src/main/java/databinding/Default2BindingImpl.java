/*
 * Set up like the first hero theme, but with one observed field. The hero options LiveData is
 * watched, so a new options list rebinds the slide and redraws its row.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM;

public class Default2BindingImpl extends Default2Binding {

    public Default2BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    /**
     * The 1 passed to super reserves one observed-field slot, index 0, which bind uses for the
     * options LiveData.
     */
    private Default2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.lytOptions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Default2VM vm) {
        // Registered before the value is read, so a change that comes after this read still causes
        // a rebind.
        updateLiveDataRegistration(0, vm.getHeroOptionsVM().getHeroOptions());
        image(imgVwHeroBackground, vm.getHeroBackgroundUrl(), vm.getDefaultHeroImageRes());
        // Uses the current value, which is null until the LiveData is first set. A selected option
        // goes to onOptionSelected with null as its second argument.
        options(lytOptions, vm.getHeroOptionsVM().getHeroOptions().getValue(), option -> vm.getHeroOptionsVM().onOptionSelected(option, null));
    }
}
