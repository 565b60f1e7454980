/*
 * Drives the debug home page. init decides whether the login row shows and then binds the view.
 * The bug report actions build an e-mail from the current activity and send it through that
 * activity.
 */
package debughome

import activity.CurrentActivityProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import com.renvolia.framework.debug.Debug
import com.renvolia.framework.debug.R
import contact.Email
import java.io.File
import version.VersionUtils

/**
 * The debug home page: sends a bug report (an e-mail of the app's and the device's details, with a
 * screenshot of the screen under the dialog if asked) and opens the login page for testers.
 */
class DebugHomeViewModel : BaseViewModel2<DebugHomeViewModel.DebugHomeView>() {

    interface DebugHomeView {
        fun bindData(vm: DebugHomeViewModel)
        fun showLoginPage()
    }

    /** The login row shows while the user is not a tester yet. */
    val showLoginButton = MutableLiveData<Boolean>()

    fun init(debug: Debug) {
        // Set before bindData so the view reads the value on its first bind.
        showLoginButton.value = !debug.isAimTester
        view?.bindData(this)
    }

    fun sendBugReport() {
        // With no current activity the report is silently dropped.
        val activity = CurrentActivityProvider.currentActivity ?: return
        bugReport(activity, null).send(activity)
    }

    fun sendBugReportWithScreenshot() {
        val activity = CurrentActivityProvider.currentActivity ?: return
        val root = activity.window.decorView.rootView
        // Sizes are raised to at least 1 because Bitmap.createBitmap throws for a zero width or
        // height, as happens before the view is laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // One fixed cache file, which each screenshot report overwrites.
        val file = File(activity.cacheDir, "debug/screenshot.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile throws unless this authority's configured paths cover the cache's debug
        // folder.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".debug.fileprovider", file)
        bugReport(activity, uri).send(activity)
    }

    fun login() {
        view?.showLoginPage()
    }

    private fun bugReport(context: android.content.Context, screenshot: android.net.Uri?): Email {
        val app = context.applicationInfo.loadLabel(context.packageManager).toString()
        val body = context.getString(R.string.debug_bug_report_body, VersionUtils.getVersionName(context),
            Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Debug.getBuildInfo(context).buildType)
        // No recipients are given. The subject carries the app's label, and the body fills its
        // format arguments in this order: version, maker, model, Android release, build type.
        return Email(arrayOf(), context.getString(R.string.debug_bug_report_subject, app), body, screenshot)
    }
}
