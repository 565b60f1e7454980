/*
 * Opens the debug dialog by shaking the device over the main activity, then drives it: the home
 * page with its bug report carrying a screenshot, the tester login page with its back handling,
 * and tester mode with the backend's update check. The accelerometer is registered with the shadow
 * sensor manager, and a reading sent through that manager reaches the app's listeners and opens
 * the dialog. The helpers read the current page from the dialog's child fragment manager and tap
 * views by their text.
 */
package debugdialog

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.debug.home.DebugHomeFragment
import app.debug.login.LoginFragment
import com.renvolia.framework.debug.Debug
import com.renvolia.framework.debug.R
import com.renvolia.templateapp.view.activity.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class DebugDialogTest {

    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    private val backend = Backend().apply {
        // Added before startApp, so the sensor is present from the app's start.
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(accelerometer)
        startApp()
        awaitStartup()
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
    }

    @After
    fun stop() = backend.stop()

    /** Shakes the device over a started home and returns the debug dialog that opens. */
    private fun shake(): DebugDialogFragment {
        val home = backend.launch(MainActivity::class.java)
        // 40 on x with gravity on z, well past what gravity alone gives.
        val event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 9.8f)).build()
        shadowOf(backend.context.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(event)
        // Waits for the fragment's view as well, so page and title can read it.
        awaitUntil { home.supportFragmentManager.fragments.any { it is DebugDialogFragment && it.view != null } }
        return home.supportFragmentManager.fragments.first { it is DebugDialogFragment } as DebugDialogFragment
    }

    private fun DebugDialogFragment.page() = childFragmentManager.findFragmentById(R.id.fragment_content)
    private fun DebugDialogFragment.title() = requireView().findViewById<Toolbar>(R.id.toolbar).title.toString()
    private fun DebugDialogFragment.tap(text: String) {
        // Walks up from the labelled view to the first ancestor with a click listener; first
        // throws if none has one.
        val view = generateSequence(find(requireView(), text)) { it.parent as? View }.first { it.hasOnClickListeners() }
        view.performClick()
        awaitUntil { true }
    }

    private fun DebugDialogFragment.back() {
        // A back press is a down event followed by an up event, both sent to the dialog.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { requireDialog().dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        awaitUntil { true }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aShakeOpensTheDebugDialogOnItsHomePageWhichSendsABugReportWithAScreenshot() {
        val dialog = shake()
        assertTrue(dialog.page() is DebugHomeFragment)
        assertEquals("Debug", dialog.title())
        // Only the page's own texts, in order; the toolbar title lies outside the page.
        assertEquals(listOf("Send bug report", "Send bug report with screenshot", "Log in as tester"), texts(dialog.page()!!.requireView()))

        dialog.tap("Send bug report with screenshot")
        val mail = shadowOf(dialog.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        val screenshot = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The screenshot is shared as a content URI of the debug file provider, backed by a file
        // written into the cache.
        assertEquals("com.renvolia.templateapp.debug.fileprovider", screenshot.authority)
        assertTrue(File(backend.context.cacheDir, "debug/screenshot.png").length() > 0)
    }

    @Test
    fun theLoginPageRejectsAnEmptyPasscodeAndBackLeavesItThenTheDialog() {
        val dialog = shake()
        dialog.tap("Log in as tester")
        assertTrue(dialog.page() is LoginFragment)
        assertEquals("Tester login", dialog.title())
        val passcode = dialog.page()!!.requireView().findViewById<EditText>(R.id.passcode)
        // Submits with nothing typed.
        passcode.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Wrong passcode", passcode.error?.toString())
        assertFalse(Debug.isAimTester)

        // The first back leaves the login page for the home page, and the second closes the
        // dialog.
        dialog.back()
        assertTrue(dialog.page() is DebugHomeFragment)
        assertEquals("Debug", dialog.title())
        dialog.back()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theValidPasscodeTurnsTesterModeOnAndTheUpdateCheckReportsTheBackendsNewerVersion() {
        val dialog = shake()
        dialog.tap("Log in as tester")
        // No done key is pressed: typing the right passcode alone returns the dialog to its home
        // page.
        dialog.page()!!.requireView().findViewById<EditText>(R.id.passcode).setText("1928")
        awaitUntil { dialog.page() is DebugHomeFragment }
        assertTrue(Debug.isAimTester)
        // With tester mode on, the login entry is gone.
        assertEquals(listOf("Send bug report", "Send bug report with screenshot"), texts(dialog.page()!!.requireView()))
        awaitUntil { Debug.newerVersion != null }
        // The update check reports the version the stub backend gives, both in Debug and as a
        // toast.
        assertEquals("1.1.0", Debug.newerVersion)
        assertEquals("Version 1.1.0 is available", ShadowToast.getTextOfLatestToast())
    }
}
