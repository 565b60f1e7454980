/*
 * Instantiable form of theme two's cell binding, with all of its behaviour inherited from theme
 * one's implementation.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class HomeContentBeltOdItemViewThemeTwoBindingImpl extends HomeContentBeltOdItemViewThemeTwoBinding {

    public HomeContentBeltOdItemViewThemeTwoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
