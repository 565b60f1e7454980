/*
 * Polls a url for the newest version name and reports it when it is newer than the running app's.
 * Each pass fetches on the single-thread executor and then posts back to the main looper. There it
 * reports, calls onComplete and schedules the next pass, an hour later by default.
 */
package app.updates

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import listener.UpdateListener
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import version.VersionUtils
import java.util.concurrent.Executors

/**
 * Checks for newer versions of the app: the url answers a JSON document whose "version" is the
 * newest version name out. A newer one than the running app's is reported to the listener. The
 * check runs again every [UpdaterConfig.intervalMillis] until [clearDown].
 */
class AppUpdater(override var config: UpdaterConfig = UpdaterConfig()) : BaseUpdater<UpdaterConfig>() {

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    /** Counts the starts and clear-downs, so a check that ends after a clear-down does nothing. */
    private var run = 0

    override fun beginCheckingForUpdates(context: Context,
                                         url: String?,
                                         listener: UpdateListener?,
                                         onComplete: (() -> Unit)?) {
        // Stops any earlier polling first; if no url is given or configured, it returns with none
        // running.
        clearDown()
        val address = url ?: config.url ?: return
        val current = VersionUtils.getVersionName(context)
        val thisRun = run
        // Declared before it is assigned so the runnable can post itself again.
        lateinit var check: Runnable
        check = Runnable {
            executor.execute {
                val latest = try {
                    // A non-success response or a missing version gives null, as does a logged
                    // exception; either way the pass still completes and reschedules.
                    client.newCall(Request.Builder().url(address).build()).execute().use { response ->
                        if (!response.isSuccessful) null
                        else JsonParser.parseString(response.body?.string()).asJsonObject.get("version")?.asString
                    }
                } catch (e: Exception) {
                    Logger.e(this, e, "Update check failed")
                    null
                }
                handler.post {
                    // A pass that was already on the executor when clearDown ran finds the run
                    // number changed and stops here, since removing the handler's callbacks cannot
                    // reach it.
                    if (run != thisRun) return@post
                    if (latest != null && isNewer(latest, current)) listener?.onUpdateAvailable(latest)
                    onComplete?.invoke()
                    handler.postDelayed(check, config.intervalMillis)
                }
            }
        }
        handler.post(check)
    }

    override fun clearDown() {
        run++
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** Whether version name [version] is after [current], comparing their dot-separated numbers in turn. */
        fun isNewer(version: String, current: String): Boolean {
            val a = version.split('.').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                // Non-numeric or missing parts count as 0. For 1.10 against 1.9, the first
                // difference is 10 - 9 = 1, so it is newer; 2.0 against 2 never differs, so it is
                // not newer.
                val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }
    }
}
