/*
 * A single app-wide debug state. Init keeps the application context, forgets any version already
 * found, resets the updater and puts a fresh shake detector on the accelerometer. The tester flag
 * lives in the private "debug" preferences, which need the context that init stores; before init
 * the flag reads false and writes to it are dropped. Shakes come back through onShake and update
 * results through onUpdateAvailable, both called by the objects that init wires up.
 */
package com.renvolia.framework.debug

import activity.CurrentActivityProvider
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.updates.AppUpdater
import config.AppConfig
import debugdialog.DebugDialogFragment
import listener.UpdateListener
import shake.ShakeDetector

/**
 * What the app knows of its own build: its build type is the "type" of the app config's "build"
 * section (release when not named).
 * Started with the app ([init]): a shake of the device shows the debug dialog over the current
 * activity. A tester (who logged in there) is told of newer versions of the app, which the update
 * checks ask the app config's "updates" url for.
 */
object Debug : ShakeDetector.ShakeListener, UpdateListener {

    class BuildInfo(val buildType: String)

    private const val DIALOG_TAG = "DebugDialog"

    var context: Context? = null
        private set

    private var shakeDetector: ShakeDetector? = null
    private val updater = AppUpdater()

    /** The newest version the update checks found, null until one is found. */
    var newerVersion: String? = null
        private set

    fun getBuildInfo(context: Context): BuildInfo = BuildInfo(AppConfig(context).getValue("build", "type") ?: "release")

    /**
     * Init may run more than once: the old detector is unregistered first, so a shake is never
     * reported twice.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
        newerVersion = null
        updater.clearDown()
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector?.let { sensors.unregisterListener(it) }
        shakeDetector = ShakeDetector().also {
            it.addOnShakeListener(this)
            // On a device with no accelerometer the detector is created but never registered, so
            // no shake ever opens the dialog.
            sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
                sensors.registerListener(it, sensor, SensorManager.SENSOR_DELAY_UI)
            }
        }
        if (isAimTester) startCheckingForAppUpdates()
    }

    val isAimTester: Boolean
        get() = preferences()?.getBoolean("aimTester", false) ?: false

    fun setIsAimTester(tester: Boolean) {
        preferences()?.edit()?.putBoolean("aimTester", tester)?.apply()
    }

    fun startCheckingForAppUpdates() {
        // Does nothing until init has stored the context.
        val context = context ?: return
        updater.beginCheckingForUpdates(context, AppConfig(context).getValue("updates", "url"), this)
    }

    override fun onShake(count: Int) {
        val activity = CurrentActivityProvider.currentActivity as? FragmentActivity ?: return
        val fragments = activity.supportFragmentManager
        // Showing a fragment after its state is saved would throw, and the tag check keeps
        // repeated shakes from stacking a second dialog.
        if (fragments.isStateSaved || fragments.findFragmentByTag(DIALOG_TAG) != null) return
        DebugDialogFragment().show(fragments, DIALOG_TAG)
    }

    override fun onUpdateAvailable(version: String) {
        // The checks may report the same version again and again; only a version not seen before
        // is stored and shown in a toast.
        if (version == newerVersion) return
        newerVersion = version
        context?.let { Toast.makeText(it, it.getString(R.string.debug_update_available, version), Toast.LENGTH_LONG).show() }
    }

    private fun preferences() = context?.getSharedPreferences("debug", Context.MODE_PRIVATE)
}
