/*
 * Extends the track listener with phone, text, email and browser actions, and as a disposable
 * acquirer it takes the list's observer cleanup, so one host serves a whole tracks list.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.view.adapter.tracks.TracksAdapter
import contact.Email
import contact.Telephone
import disposable.DisposableAcquirer

/**
 * Handles the actions of the tracks list (share, the action sheet, links to listen elsewhere, contact)
 * and accepts the disposable that removes the list's observer.
 */
interface TrackItemListCallback : TracksAdapter.TrackListener, DisposableAcquirer {
    fun call(telephone: Telephone)
    fun text(telephone: Telephone)
    fun email(email: Email)
    fun showInExternalBrowser(url: String)
}
