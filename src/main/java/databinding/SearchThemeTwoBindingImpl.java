/*
 * Builds theme two's search section binding, passing the superclass an array of four tagged views
 * mapped from the root.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SearchThemeTwoBindingImpl extends SearchThemeTwoBinding {

    public SearchThemeTwoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
}
