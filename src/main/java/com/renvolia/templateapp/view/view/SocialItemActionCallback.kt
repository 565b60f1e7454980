/*
 * Joins the social-item listener and disposable acquisition so that one callback serves both
 * roles.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.view.adapter.social.SocialItemsAdapter
import disposable.DisposableAcquirer

interface SocialItemActionCallback : SocialItemsAdapter.SocialItemListener, DisposableAcquirer
