/*
 * Makes theme three's belt cell binding concrete; all its behaviour comes from
 * ThemeOneItemBinding2Impl.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ThemeThreeItemBinding2Impl extends ThemeThreeItemBinding2 {

    public ThemeThreeItemBinding2Impl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
