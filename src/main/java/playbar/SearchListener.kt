/*
 * SearchEvents contract under the type that SearchViewModel uses to forward query and keyboard
 * events.
 */
package playbar

import disposable.Disposable
import search.SearchEvents

interface SearchListener : SearchEvents {

    override fun acquire(disposer: Disposable)

    override fun onSearchQuerySubmit(query: String?)

    override fun onSearchQueryChange(query: String?)

    override fun onKeyboardDismiss(query: String?)
}
