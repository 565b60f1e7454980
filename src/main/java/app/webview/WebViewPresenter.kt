/*
 * init passes the URL, or an empty string if it is null, to WebViewVM with this presenter as
 * listener. It then asks any attached view to bind it.
 */
package app.webview

import androidx.lifecycle.ViewModel
import base.BaseViewModel2
import web.WebViewVM

class WebViewPresenter : BaseViewModel2<WebViewPresenter.WebViewView>(), WebViewVM.WebViewListener {

    // Components
    val webViewVM = WebViewVM()

    fun init(url: String?) {
        webViewVM.initWithUrl(url ?: "", this)
        view?.bindData(this)
    }

    interface WebViewView : BaseViewModel2.View {

        override fun bindData(viewModel: ViewModel)

    }

}
