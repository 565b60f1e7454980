/*
 * Concrete theme two web link row binding, with all its behaviour inherited from
 * ThemeOneItemBindingImpl.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ThemeTwoItemBindingImpl extends ThemeTwoItemBinding {

    public ThemeTwoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
