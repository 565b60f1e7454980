package com.renvolia.framework.mvvvm.view

import androidx.appcompat.widget.SearchView

/**
 * Told of the query typed into an [AIMSearchView].
 */
interface SearchQueryListener : SearchView.OnQueryTextListener
