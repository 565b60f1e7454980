/*
 * Instantiable form of theme three's cell binding, with all of its behaviour inherited from theme
 * one's implementation.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class HomeContentBeltOdItemViewThemeThreeBindingImpl extends HomeContentBeltOdItemViewThemeThreeBinding {

    public HomeContentBeltOdItemViewThemeThreeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
