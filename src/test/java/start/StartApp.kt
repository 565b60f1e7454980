/*
 * Walks the app as a user would and records every screen, driven by the entries of the start.open
 * property. start launches the launcher activity, answers consent and onboarding, then handles
 * each entry by its form: a dialog action, a permission answer, a hinted field, the search field,
 * or a drawer or screen tap. Between steps, idle runs the main looper and real time, show prints
 * and saves the screen, and the find overloads locate views depth-first. The screen counter, the
 * toast count and the pending permission request carry state from one entry to the next.
 */
package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.texts

/**
 * The app's start, as its host starts it (README, "Start"): with the stub backend running, the launcher
 * activity of the manifest starts and the feeds load; each screen it comes to is printed (the texts it
 * shows, in order) and saved as target/start/N.png. At first start that is the consent screen, which is
 * accepted; then the onboarding pages the config asks for (areas, notification categories, default station),
 * taking the first area, the categories as they are and the first station; then the home. Each drawer entry
 * named in -Dstart.open (comma separated) is opened in turn; a name that is not in the drawer is a text on
 * the screen (a list's row, a button), tapped; "hint=text" types the text into the field with that hint and
 * submits it; "?text" types the text into the search field shown; "Allow" or "Deny" answers a pending permission
 * request. "Shake" shakes the device; while a dialog shows, the entries act on it (see onDialog) and the
 * screen printed is the dialog.
 * Run on its own only: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Numbers both the printed headings and the picture names; show increments it first, so the
     * first screen is 1.
     */
    private var screens = 0

    @Test
    fun start() {
        val backend = Backend().apply {
            // the device has an accelerometer (a shake opens the debug dialog)
            shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(accelerometer)
            startApp()
            awaitStartup()
        }
        try {
            val context = backend.context
            // The manifest's launcher activity; !! fails if the package has none.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            var home = backend.launch(launch)
            // An activity started at once by home is the consent screen; when none is started,
            // consent and onboarding are both skipped.
            shadowOf(home).nextStartedActivity?.let { consent ->
                var screen = backend.launch(consent)
                show(screen, "Consent")
                screen.findViewById<View>(R.id.btnAccept).performClick()
                backend.resume(home)
                idle()
                // the onboarding pages the config asks for: the first area, the categories as they are, the first station
                while (true) {
                    // Each page starts the next, and when nothing was started, the elvis breaks
                    // out of the loop.
                    screen = backend.launch(shadowOf(screen).nextStartedActivity ?: break)
                    show(screen, "Onboarding")
                    val next = screen.findViewById<View>(R.id.btnContinue)?.takeIf { it.isShown }
                        ?: (find(screen.window.decorView) { it is RecyclerView } as RecyclerView).getChildAt(0)
                    next.performClick()
                    idle()
                }
                // the last page done, the home is in front again (the app's current activity)
                backend.resume(home)
                idle()
            }
            show(home, "Home")
            // An unset property gives an empty string and so no entries, and blanks from stray
            // commas are dropped: "Shake, , Back" gives Shake and Back.
            for (entry in System.getProperty("start.open").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
                // Once a dialog shows, every entry goes to it until it closes.
                if (entry == "Shake" || dialog() != null) {
                    val field = onDialog(backend, entry)
                    idle(home)
                    show(home, entry)
                    field?.takeIf { it.isShown }?.error?.let { println("   [field error: $it]") }
                    shadowOf(home).nextStartedActivity?.let { println("   [started: $it ${it.extras?.keySet()?.joinToString()}]") }
                    // ShadowToast keeps its latest toast, so comparing with the count from the
                    // last step prints only a toast shown since.
                    ShadowToast.getLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }?.let { println("   [toast: ${ShadowToast.getTextOfLatestToast()}]") }
                    toasts = ShadowToast.shownToastCount()
                    continue
                }
                // While a permission request is pending, "Allow" grants what it asks for and "Deny" leaves it; either
                // hands the result back to the activity (its onRequestPermissionsResult), as the system's dialog does.
                if (asked != null && entry in listOf("Allow", "Deny")) {
                    val permissions = asked!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                    if (entry == "Allow") shadowOf(backend.context as android.app.Application).grantPermissions(*permissions)
                    // Results are read after any grant, so Allow reports granted and Deny reports
                    // each permission as it stands.
                    val results = IntArray(permissions.size) { backend.context.checkSelfPermission(permissions[it]) }
                    // Handing back the same intent lets the shadow match the result to the request
                    // code it was started with.
                    shadowOf(home).receiveResult(asked, Activity.RESULT_OK, Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
                    // Cleared so the same request is not answered twice.
                    asked = null
                    idle(home)
                    show(home, entry)
                    continue
                }
                // "hint=text" types the text into the shown field with that hint and submits it.
                if ("=" in entry) {
                    // limit 2 keeps any later '=' in the text: "Name=a=b" types "a=b" into the
                    // field hinted Name.
                    val (hint, text) = entry.split("=", limit = 2)
                    (find(home.window.decorView) { it is EditText && it.hint?.toString() == hint && it.isShown } as EditText)
                        .apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
                    idle(home)
                    show(home, entry)
                    continue
                }
                // "?text" types text into the search field shown (the home toolbar's, or the search screen's)
                if (entry.startsWith("?")) {
                    (find(home.window.decorView) { it is SearchView && it.isShown } as SearchView).setQuery(entry.drop(1), false)
                    idle(home)
                    show(home, entry)
                    continue
                }
                val drawer = home.findViewById<DrawerLayout>(R.id.lytDrawer)
                drawer.openDrawer(Gravity.START, false)
                idle()
                show(home, "Drawer")
                // The drawer panel is searched first, then the whole drawer layout, which also
                // holds the screen behind it with its rows and buttons.
                val view = find(home.findViewById(R.id.lytDrawerPanel), entry) ?: find(drawer, entry) ?: error("No drawer entry \"$entry\"")
                // A text on the screen (a list's row) is tapped through the view that takes its taps.
                drawer.closeDrawer(Gravity.START, false)
                (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
                idle(home)
                // A station tile starts the home again on the new station: follow it; an entry may open its
                // screen as an activity of its own, or start an intent for another app (a dial intent).
                val next = shadowOf(home).nextStartedActivity
                // Home finishing after starting something means a station tile restarted it, so
                // the new activity becomes home.
                if (next != null && home.isFinishing) {
                    home = backend.launch(next)
                    show(home, "Home")
                } else if (next?.component != null) show(backend.launch(next), entry) else {
                    show(home, entry)
                    next?.let { println("   [started: $it ${it.extras?.keySet()?.joinToString()}]") }
                    // Kept so a later Allow or Deny entry can answer it.
                    if (next?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) asked = next
                }
            }
        } finally {
            // Stopped even when a step throws.
            backend.stop()
        }
    }

    private var toasts = 0

    /** The permission request the app is waiting on (answered by "Allow" or "Deny"). */
    private var asked: Intent? = null

    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /**
     * Only the most recent dialog counts, and only while it is still showing.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * "Shake" shakes the device; while a dialog shows, "Back" presses back on it, "Done" presses its text
     * field's done key, a text on it is tapped, and any other entry is typed into its text field (returned).
     */
    private fun onDialog(backend: Backend, entry: String): EditText? {
        val dialog = dialog()
        val root = dialog?.window?.decorView
        // The first text field in the dialog, or null when there is no dialog or no field.
        val field = root?.let { find(it) { view -> view is EditText } as EditText? }
        when {
            entry == "Shake" -> {
                val event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 9.8f)).build()
                shadowOf(backend.context.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(event)
            }
            entry == "Back" -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            // !! fails when the dialog has no field.
            entry == "Done" -> field!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
            else -> find(root!!, entry)?.let { view ->
                (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
            } ?: field!!.setText(entry)
        }
        // Returned so start can print an error shown on the field.
        return field
    }

    /**
     * Only explicit intents work here: the class comes from the component name, whose !! fails
     * otherwise. The call with class and intent is Backend's own launch.
     */
    private fun Backend.launch(intent: Intent): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return launch(type, intent).also { idle() }
    }

    /**
     * Lets the app's work run: the main looper's, and its feeds' (on their own threads); with [frames], the
     * screen is drawn as time goes, as a device draws it, so that what moves on it (the drawer) moves.
     */
    private fun idle(frames: AppCompatActivity? = null) {
        // Each call runs 20 rounds of 50 ms on the main looper's clock plus 50 ms of real sleep,
        // about a second of each; the sleep gives the feed threads real time.
        val root = frames?.window?.decorView
        // The offscreen canvas exists only with frames, and drawing into it each round lets
        // animations advance.
        val canvas = root?.let { Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) }
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            canvas?.let { root.draw(it) }
            Thread.sleep(50)
        }
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        // A view is tested before its children, and children in their order, so the first match is
        // the outermost, earliest one.
        test(view) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** The shown view with [text], or a button described by it. */
    private fun find(view: View, text: String): View? = find(view) {
        (it is TextView && it.text.toString() == text || it.contentDescription?.toString() == text) && it.isShown
    }

    private fun show(activity: AppCompatActivity, title: String) {
        // A showing dialog is printed in place of the activity.
        val root = dialog()?.window?.decorView ?: activity.window.decorView
        screens++
        println("== $screens. $title (${activity.javaClass.simpleName})")
        texts(root).forEach { println("   $it") }
        try {
            // Sizes are at least 1, because a bitmap cannot have zero width or height.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Named by screen number, so a later run overwrites the pictures with the same
            // numbers.
            val file = File("target/start/$screens.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   [saved ${file.path}]")
        } catch (e: Throwable) {
            println("   [no picture: $e]")
        }
    }
}
