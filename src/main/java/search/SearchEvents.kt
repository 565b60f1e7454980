/*
 * Callbacks for a search field, each given the current query, which may be null; implementers are
 * also DisposableAcquirers.
 */
package search

import disposable.DisposableAcquirer

/**
 * What a search field reports: the query as it changes, its submission and the keyboard going away.
 */
interface SearchEvents : DisposableAcquirer {
    fun onSearchQuerySubmit(query: String?)
    fun onSearchQueryChange(query: String?)
    fun onKeyboardDismiss(query: String?)
}
