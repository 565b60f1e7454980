/*
 * Search view model. init stores the lifecycle manager, the permission texts and an optional
 * listener, and decides whether to offer voice input. Query and keyboard events are forwarded to
 * the listener, and onCleared disposes the Disposable handed over through acquire.
 */
package playbar

import viewmodel.BaseViewModel
import com.renvolia.framework.tv.TV
import disposable.Disposable
import lifecycle.LifecycleManager
import permission.PermissionMessages
import search.SearchEvents

open class SearchViewModel : BaseViewModel(), SearchEvents {

    private var disposable: Disposable? = null
    /**
     * Only the most recent disposer is kept; it is the one disposed in onCleared.
     */
    override fun acquire(disposer: Disposable) {
        disposable = disposer
    }

    var showVoiceActionButton = false
    var permissionRationalText: PermissionMessages? = null
    var lifecycleManager: LifecycleManager? = null
    var listener: SearchListener? = null

    /**
     * @param listener is optional
     * */
    fun init(
        lifecycleManager: LifecycleManager,
        permissionRationalText: PermissionMessages,
        listener: SearchListener?
    ) {
        this.lifecycleManager = lifecycleManager
        this.permissionRationalText = permissionRationalText
        this.listener = listener

        // The voice button is hidden on Fire TV and offered everywhere else.
        showVoiceActionButton = !TV.isFireTv
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        lifecycleManager = null
    }

    /**
     * With no listener set, these events are dropped.
     */
    override fun onKeyboardDismiss(query: String?) {
        listener?.onKeyboardDismiss(query)
    }

    override fun onSearchQueryChange(query: String?) {
        listener?.onSearchQueryChange(query)
    }

    override fun onSearchQuerySubmit(query: String?) {
        listener?.onSearchQuerySubmit(query)
    }
}
