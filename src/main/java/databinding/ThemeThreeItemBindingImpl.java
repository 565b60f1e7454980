/*
 * Concrete theme three web link row binding, with all its behaviour inherited from
 * ThemeOneItemBindingImpl.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ThemeThreeItemBindingImpl extends ThemeThreeItemBinding {

    public ThemeThreeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
