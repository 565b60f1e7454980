/*
 * onRecordSelected toggles between starting a MediaRecorder into a cache file and stopping it, and
 * asks for the microphone permission first when it is missing. recording and recordingFile show
 * where that cycle stands, and the view rebinds after each change. onSendRecordingSelected stops
 * any recording in progress, then hands the file to the view as a FileProvider uri in an Email to
 * the station's record-audio addresses, together with the page title. init loads the addresses,
 * and the recorder is released when starting fails, when recording stops and in onCleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.recordmessage

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import activity.CurrentActivityProvider
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.utils.PageIndexer
import contact.Email
import java.io.File

/**
 * The record-a-message screen: records a voice message and hands it, as an e-mail attachment to the
 * station's record-audio addresses, to the view.
 */
class RecordMessageFragmentVM : BaseViewModel2<RecordMessageFragmentVM.ViewContract>() {

    interface ViewContract : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) = bindData(owner as RecordMessageFragmentVM)
        fun bindData(vm: RecordMessageFragmentVM)
        fun emailStation(email: Email)
    }

    val title: String?
        get() = LanguagesFeedRepo.getStrings().record_page_title
    var addresses: List<String> = emptyList()
    var recording = false
        private set
    /**
     * Set only after start succeeds, and cleared when start or stop fails. A non-null value
     * therefore means a recording that is under way or that stopped without error.
     */
    var recordingFile: File? = null
        private set

    private var recorder: MediaRecorder? = null

    fun init(pageIndexer: PageIndexer?) {
        addresses = TemplateAppCore.currentStationRecordAudioEmails.orEmpty()
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.RECORD_MESSAGE)
        view?.bindData(this)
    }

    /** Starts recording, or stops the recording under way; without the microphone permission it asks for it. */
    fun onRecordSelected() {
        // With no current activity the tap does nothing.
        val activity = CurrentActivityProvider.currentActivity ?: return
        if (recording) {
            stop()
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Nothing records on this tap; a later tap records once the permission has been
            // granted.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            return
        } else {
            // The same path is reused each time and any earlier file is deleted first, so each
            // recording replaces the last one.
            val file = File(activity.cacheDir, "debug/message.m4a").apply { parentFile?.mkdirs(); delete() }
            // The MediaRecorder constructor with no arguments is deprecated on newer Android
            // versions.
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
            }
            try {
                recorder?.prepare()
                recorder?.start()
            } catch (e: Exception) {
                recorder?.release()
                recorder = null
                recordingFile = null
                return
            }
            recordingFile = file
            recording = true
        }
        view?.bindData(this)
    }

    private fun stop() {
        try {
            // MediaRecorder.stop throws when no valid audio was captured, for example when stopped
            // right after start. The file is then dropped so it cannot be sent.
            recorder?.stop()
        } catch (e: RuntimeException) {
            recordingFile = null
        }
        recorder?.release()
        recorder = null
        recording = false
    }

    /** Sends the last recording to the station's addresses. */
    fun onSendRecordingSelected() {
        if (recording) stop()
        val activity = CurrentActivityProvider.currentActivity ?: return
        // Nothing is sent without a finished recording.
        val file = recordingFile ?: return
        // getUriForFile throws unless a provider with this authority is declared and covers the
        // cache path.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".debug.fileprovider", file)
        view?.emailStation(Email(addresses.toTypedArray(), title, null, uri))
        view?.bindData(this)
    }

    override fun onCleared() {
        // Releases a recorder still running when the screen goes away; the file stays on disk.
        recorder?.release()
        recorder = null
        super.onCleared()
    }
}
