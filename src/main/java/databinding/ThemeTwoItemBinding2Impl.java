/*
 * Makes theme two's belt cell binding concrete; all its behaviour comes from
 * ThemeOneItemBinding2Impl.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ThemeTwoItemBinding2Impl extends ThemeTwoItemBinding2 {

    public ThemeTwoItemBinding2Impl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
