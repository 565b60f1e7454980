/*
 * bindData does nothing by default, so a view overrides it only when it needs to.
 */
package mvvm

import base.BaseViewModel2

/**
 * A view model whose view's interface binds it by its own type.
 */
open class AIMBaseViewModel<V> : BaseViewModel2<V>() {

    interface View<VM> {
        fun bindData(vm: VM) {}
    }
}
