/*
 * Shows a web page inside the app. url, featureId and title live in the fragment's arguments
 * through the argument delegate, so they are set on a new instance before it is shown and read
 * back after re-creation. onViewCreated hands url to the presenter and reports a web page to the
 * page indexer. bindData loads the presenter's url into the WebView, tracks loading, and wires the
 * share and external browser buttons through the listener.
 */
package com.renvolia.templateapp.view.fragment.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.webview.WebViewPresenter
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import logging.Logger
import share.ShareTask
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** What a web view screen asks of its host: sharing the page and opening it in the browser. */
interface WebViewFragmentListener {
    fun share(shareTask: ShareTask)
    fun showInExternalBrowser(url: String)
    fun getPageIndexer(): PageIndexer
}

/**
 * A web page in the app: [url] under its [title] (the toolbar shows the page of [featureId], or the
 * title), with buttons to share it and to open it in the browser. Its host is the parent fragment or the
 * activity, as [WebViewFragmentListener].
 */
open class WebViewFragment : Fragment(R.layout.fragment_web_view), WebViewPresenter.WebViewView {

    /**
     * Each property's name is its argument key, so renaming a property changes the key it reads.
     */
    var url: String? by argument()
    var featureId: String? by argument()
    var title: String? by argument()

    private var listener: WebViewFragmentListener? = null

    private val presenter: WebViewPresenter by aimViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so a fragment host wins over the activity.
        listener = parentFragment as? WebViewFragmentListener ?: context as? WebViewFragmentListener
        if (listener == null) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${WebViewFragmentListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.setView(this)
        presenter.init(url)
        // Uses the station feature that featureId names. If there is no id, no station or no such
        // feature, it uses a new Feature holding only title; for example, no featureId and title
        // "Help" reports a feature titled Help.
        val feature = featureId?.let { TemplateAppCore.currentStation?.getFeatureById(it) } ?: Startup.Station.Feature(title = title)
        listener?.getPageIndexer()?.setPageAndNotifyListeners(PageIndexer.Page.WEB, feature)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bindData(viewModel: ViewModel) {
        // Throws ClassCastException for any view model but WebViewPresenter.
        val vm = (viewModel as WebViewPresenter).webViewVM
        val view = requireView()
        view.findViewById<TextView>(R.id.txtWebViewTitle).text = title
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = vm.webViewClient
        // A null or empty url loads nothing and leaves the WebView blank.
        vm.url.value?.takeIf { it.isNotEmpty() }?.let { webView.loadUrl(it) }
        val progress = view.findViewById<View>(R.id.prgWebView)
        // The progress view shows only while loading is exactly true; null and false both hide it.
        vm.loading.observe(viewLifecycleOwner) { progress.visibility = if (it == true) View.VISIBLE else View.GONE }
        // The url is read once at bind time, and both buttons use this snapshot.
        val pageUrl = vm.url.value.orEmpty()
        // Without a url, both share and open-in-browser are hidden.
        val actions = if (pageUrl.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.btnWebViewShare).apply {
            visibility = actions
            setOnClickListener { share(ShareTask(pageUrl, title)) }
        }
        view.findViewById<View>(R.id.btnWebViewBrowser).apply {
            visibility = actions
            setOnClickListener { listener?.showInExternalBrowser(pageUrl) }
        }
    }

    /** Shares the page through the host. */
    open fun share(shareWebsite: ShareTask) {
        // Open so subclasses can replace how the page is shared. Without a listener, nothing
        // happens.
        listener?.share(shareWebsite)
    }
}

// Stores the property in the fragment's arguments under its name, so it is restored with the fragment.
private fun <T> argument(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    // Returns null when there are no arguments or no entry under the property's name. The
    // unchecked cast means a wrong stored type fails only where the value is used.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        return thisRef.arguments?.get(property.name) as T
    }

    // Creates the arguments bundle on first write and merges in one entry, keeping the other
    // arguments. A null value is stored as null.
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putAll(bundleOf(property.name to value))
    }
}
