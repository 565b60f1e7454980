package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.view.adapter.search.SearchSectionListener
import disposable.DisposableAcquirer

/** Takes the search sections' actions and the disposable that unbinds the list. */
interface SearchFeatureListener : SearchSectionListener, DisposableAcquirer
