/*
 * A process-wide singleton that holds the application context, the analytics sink, foreground
 * state and companion options. initialize must run first: it stores the application context,
 * registers activity and process lifecycle observers, creates analytics and registers the modules.
 * cleanup undoes these steps and clears the context last. Process start and stop events update
 * isInForeground, notify the ProcessStateListeners and copy the flag into AnalyticsHub.
 */
package ads.integrator

import analytics.Analytics2
import analyticsapi.AnalyticsEventSink
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import cache.CacheCleaner
import com.obleno.common.log.LogType
import companions.CompanionManager
import consent.ConsentManager
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import listeners.ActivityTracker
import logging.AdLogger
import modules.ModuleRegistry
import options.CompanionOptions
import shared.AnalyticsHub
import utils.PackageHelper

/**
 * The static field stores context.applicationContext, not the Context passed to initialize.
 */
@SuppressLint("StaticFieldLeak")
object AdSdk {

    var isInForeground: Boolean = false
        private set


    var currentActivity : WeakReference<Activity>? = null
        private set
    private val activityCallbacks = ActivityTracker()
    /**
     * Stays true until setAdCompanionOptions copies the value from the options.
     */
    internal var optimizeCompanionDisplay: Boolean = true
    var analytics: AnalyticsEventSink? = null
        private set
    var xpaid : String? = null
        set(value) {
            field = value
        }
    var applicationContext : Context? = null
        private set
    var integratorContext: IntegratorContext? = null

    fun setAdCompanionOptions(adCompanionOptions: CompanionOptions) {
        CompanionManager.optionsHolder.options = adCompanionOptions
        optimizeCompanionDisplay = adCompanionOptions.optimizeCompanionDisplay
    }

    fun initialize(context : Context) {
        applicationContext = context.applicationContext
        AnalyticsHub.setMainContext(context)
        (applicationContext as? Application)?.registerActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        // Adding the observer replays lifecycle events up to the current state, so if the process
        // is already started, onStart has set the flag before this push.
        AnalyticsHub.setIsInForeground(isInForeground)

        analytics = Analytics2()
        AnalyticsHub.setAnalytics(analytics)

        ModuleRegistry.initialize()
        ModuleRegistry.add(CompanionManager)
        ModuleRegistry.add(ConsentManager)
    }

    fun getApplicationName(): String {
        return applicationContext?.let { context ->
            context.applicationInfo.let {
                // A labelRes of 0 means there is no label resource, so the non-localized label is
                // used.
                if (it.labelRes == 0) {
                    it.nonLocalizedLabel.toString()
                } else {
                    context.getString(it.labelRes)
                }
            }
        } ?: ""
    }

    /**
     * Gives "" when there is no context, no version name, or the package is not found; the inner
     * returns leave the function directly.
     */
    fun getApplicationVersion(): String {
        return applicationContext?.let { context ->
            try {
                return PackageHelper.getPackageInfo(context.packageManager, context.packageName, 0).versionName
                    ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        } ?: ""
    }

    interface ProcessStateListener  {
        fun onUpdateProcessState(isForeground: Boolean)
    }

    /**
     * A copy-on-write list lets listeners remove themselves while being notified; addIfAbsent
     * keeps entries unique.
     */
    internal var listenerList: CopyOnWriteArrayList<ProcessStateListener> = CopyOnWriteArrayList()

    fun addListener(listener: ProcessStateListener) {
        listenerList.addIfAbsent(listener)
    }

    fun removeListener(listener: ProcessStateListener) {
        listenerList.remove(listener)
    }

    internal val appLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            AdLogger.log(LogType.d, "AdSDK lifecycle", "Foreground")
            isInForeground = true
            // On start, listeners are notified before AnalyticsHub is updated; onStop uses the
            // reverse order.
            listenerList.forEach {
                it.onUpdateProcessState(isInForeground)
            }
            AnalyticsHub.setIsInForeground(isInForeground)
        }

        override fun onStop(owner: LifecycleOwner) {
            AdLogger.log(LogType.d, "AdSDK lifecycle", "Background")
            isInForeground = false
            AnalyticsHub.setIsInForeground(isInForeground)
            listenerList.forEach {
                it.onUpdateProcessState(isInForeground)
            }
        }
    }

    /**
     * The managers are cleaned before the registry is emptied. The context is cleared last, so
     * later name, version and user-agent lookups give empty or "unknown" values.
     */
    fun cleanup() {
        ConsentManager.cleanup()
        CompanionManager.cleanup()
        CacheCleaner.cleanup()

        ModuleRegistry.removeAll()
        analytics = null
        AnalyticsHub.setAnalytics(null)
        xpaid = null

        (applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        applicationContext = null
        AnalyticsHub.setMainContext(null)
    }
}
