package com.renvolia.templateapp.view.fragment.categories

/**
 * The host of the categories screen.
 */
interface CategoriesCallbacks
