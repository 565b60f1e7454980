/*
 * Joins the adapter's app-selection listener with disposable acquisition, so one callback object
 * serves both roles in the other-apps binding.
 */
package com.renvolia.templateapp.view.view

import disposable.DisposableAcquirer
import otherapps.OtherAppsAdapter

interface AppSelectionCallback : OtherAppsAdapter.AppSelectionListener, DisposableAcquirer
