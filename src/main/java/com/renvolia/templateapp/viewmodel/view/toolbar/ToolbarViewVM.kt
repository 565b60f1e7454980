/*
 * Drives a toolbar: it keeps the title and the downloads button's visibility in LiveData, sets up
 * two child view models for media routing and the live indicator, and forwards user actions to the
 * bound ToolbarView. player must be assigned before init, since init hands it to the media router
 * child. The navigation listener's acquired disposer and the live indicator's view are released in
 * onViewCleared, while onCleared drops the navigation listener.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar

import disposable.Disposable
import app.theme.PrimaryColor
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.mvvvm.view.NavigationClickListener
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM

class ToolbarViewVM : base.BaseViewModel2<ToolbarViewVM.ToolbarView>() {

    /**
     * Only bindData, the parameterless version, and onSwitchToLiveSelected have default empty
     * bodies; implementers must supply the other four callbacks.
     */
    interface ToolbarView : base.BaseViewModel2.View {
        override fun bindData(owner: androidx.lifecycle.ViewModel) {}
        fun bindData(vm: ToolbarViewVM) {}
        fun onBackPressed()
        fun onSendRecordingSelected()
        fun onDownloadsSelected()
        fun onSwitchToLiveSelected() {}
        fun initMediaRouter()
    }

    private var disposable: Disposable? = null

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before assignment;
     * init reads player.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
    lateinit var player: Player2

    var title = androidx.lifecycle.MutableLiveData<String>()

    /**
     * Written only through showDownloadsActionButton(Boolean), and exposed through the getter
     * below.
     */
    private val downloadsActionButtonVisible = androidx.lifecycle.MutableLiveData<Boolean>()
    val showDownloadsActionButton: androidx.lifecycle.MutableLiveData<Boolean>
        get() = downloadsActionButtonVisible

    /**
     * Child view models are created lazily on first access, which init triggers.
     */
    val mediaRouterViewModel by ChildAIMViewModelLazy(this, cast.MediaRouterViewModel::class)
    val liveIndicatorViewModel by ChildAIMViewModelLazy(this, LiveIndicatorVM::class)

    /**
     * The order matters: both children are initialised before bindData, so the view binds against
     * ready child view models.
     */
    fun init(title: String? = null) {

        this.title.value = title
        initMediaRouterViewModel(player)
        initLiveIndicatorViewModel()
        view?.bindData(this)

    }

    private fun initLiveIndicatorViewModel() {

        liveIndicatorViewModel.init()
        // The live-to-switch action reaches the toolbar view only if one is bound at that moment;
        // otherwise it is dropped.
        liveIndicatorViewModel.setView(object : LiveIndicatorVM.View2 {
            override fun switchToLiveSelected() {
                view?.onSwitchToLiveSelected()
            }
        })

    }

    private fun initMediaRouterViewModel(player: Player2) {

        mediaRouterViewModel.init(player)
        view?.initMediaRouter()

    }

    override fun onCleared() {
        // Setting the listener to null prevents later navigation clicks from reaching the view.
        super.onCleared()
        navigationClickListener= null
    }

    var navigationClickListener: NavigationClickListener? = object : NavigationClickListener {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        // A navigation click is reported to the view as a back press.
        override fun onNavigationClick() {
            view?.onBackPressed()
        }

    }

    fun onDownloadsActionButtonClicked() {

        // Download access is gated: a user who isn't logged in while download options are locked
        // is sent to login instead of the downloads screen.
        if ((!LoginRepoDelegate.isLoggedIn()) && TemplateAppCore.dowloadOptionsLocked())
            LoginRepoDelegate.startLoginProcess(false)
        else
            view?.onDownloadsSelected()

    }

    fun onSendRecordingActionButtonClicked() {

        view?.onSendRecordingSelected()

    }

    override fun onViewCleared() {

        super.onViewCleared()
        // Also clears the live indicator child's view, then disposes the disposer acquired by the
        // navigation listener.
        liveIndicatorViewModel.onViewCleared()
        disposable?.dispose()
        disposable = null
    }

    fun showDownloadsActionButton(showDownloadsActionButton: Boolean) {

        downloadsActionButtonVisible.value = showDownloadsActionButton

    }

    fun setTitle(title: String?) {
        this.title.value = title
    }

}
