/*
 * Holds a page's url and loading flag as LiveData. It supplies a WebViewClient that flips the flag
 * and passes page start and finish on to an optional listener.
 */
package web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData

/**
 * A web page shown in the app: its url, whether it is loading, and the client that follows its loading
 * and tells the [WebViewListener].
 */
class WebViewVM {

    /** Told as the page starts and finishes loading; both are optional. */
    interface WebViewListener {
        fun onPageStarted(url: String) {}
        fun onPageFinished(url: String) {}
    }

    val url = MutableLiveData<String>()
    val loading = MutableLiveData(false)
    private var listener: WebViewListener? = null

    fun initWithUrl(url: String, listener: WebViewListener?) {
        // Stored before the url is published, so a load started from that url already reports to
        // this listener.
        this.listener = listener
        this.url.value = url
    }

    val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // WebViewClient callbacks arrive on the UI thread, so the value can be set directly; a
            // null url is passed on as an empty string.
            loading.value = true
            listener?.onPageStarted(url.orEmpty())
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            loading.value = false
            listener?.onPageFinished(url.orEmpty())
        }
    }
}
