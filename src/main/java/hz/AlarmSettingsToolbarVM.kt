/*
 * View model for the toolbar of the alarm settings screen. It exposes the title as LiveData and
 * forwards setup and back actions to the attached view.
 */
package hz

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import com.renvolia.templateapp.core.languages.Languages

/**
 * The alarm screen's toolbar: its title and its back button.
 */
class AlarmSettingsToolbarVM : BaseViewModel2<AlarmSettingsToolbarVM.ToolbarVMCallback?>() {

    interface ToolbarVMCallback {
        fun initMediaRouter()
        fun onBackPressed()
    }

    /**
     * This must be set before init, or reading it throws.
     */
    lateinit var strings: Languages.Language.Strings

    val title = MutableLiveData<String>()

    fun init() {
        title.value = strings.alarm_page_title
        // When view is null, the title is still set and the media router call is skipped.
        view?.initMediaRouter()
    }

    fun onBackClick() {
        view?.onBackPressed()
    }
}
