/*
 * Shows a WebView as the whole screen, loading the intent's "web_url" extra. With no extra, the
 * view stays blank.
 */
package com.renvolia.framework.tv.view.activity.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/**
 * A web page on a television, which has no browser: the url of the "web_url" extra.
 */
class AIMTVWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { intent.getStringExtra("web_url")?.let { loadUrl(it) } })
    }
}
