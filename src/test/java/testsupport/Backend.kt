package testsupport

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.mediarouter.media.MediaRouter
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import feedserver.FeedServer
import java.nio.file.Paths
import java.time.Duration
import java.util.TimeZone
import kotlin.math.abs
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The stub backend for a test, and the app started against it as its host starts it: the
 * backend setting points at the server, then the manifest's initializers run.
 */
class Backend {
    val server = FeedServer(Paths.get("stubs/feed-server/data").toAbsolutePath())
    val context: Context = RuntimeEnvironment.getApplication()

    fun startApp() {
        // the app's repositories are singletons, which outlive a test here as they would not a process
        NewsFeedRepo.clearDown()
        ODFeedRepo.clearDown()
        YouTubeFeedRepo.clearDown()
        SocialFeedRepo.clearDown()
        ScheduleFeedRepo.cleanUp()
        TracksFeedRepo.clearDown()
        LanguagesFeedRepo.cleanUp()
        // androidx.startup remembers what it has initialised in a static, which outlives a test here
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // so does WorkManager its instance (its initializer runs with the others)
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // the device is online: its network is validated (WorkManager's network constraint asks that)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // so does the media router its global router, bound to an earlier test's framework router
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        // and the file provider its roots, which lie in an earlier test's data directory
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Robolectric names the process (as the package) only on the package manager's copy of the app's info when
        // the manifest has application meta-data; WorkManager runs work only in the process named there
        context.applicationInfo.processName = context.packageName
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
            .putString("backend.url", server.baseUrl()).commit()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.renvolia.templateapp.androidx-startup")
    }

    /** Waits until the app runs on this backend's startup document (not the bundled copy, nor an earlier one). */
    fun awaitStartup() = awaitUntil {
        TemplateAppCore.currentStation?.imageUrl?.startsWith(server.baseUrl()) == true
    }

    private val launched = ArrayList<ActivityController<*>>()

    /** Starts [type] as its host would, with [intent]; [stop] ends it, as the process's end would. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()

    private fun controllerOf(activity: Activity) = launched.first { it.get() === activity }

    /** Brings [activity] back to the front, as the host does when the activity over it finishes. */
    fun resume(activity: Activity) {
        controllerOf(activity).pause().resume()
    }

    /** Starts [activity] again as a rotation does, its kept state handed on; returns the new one. */
    fun rotate(activity: Activity): Activity = controllerOf(activity).recreate().get()

    /** Starts [activity] again from its saved state alone, as after its process ended; returns the new one. */
    fun <T : Activity> restore(activity: T): T {
        val state = Bundle().also { controllerOf(activity).saveInstanceState(it) }
        return Robolectric.buildActivity(activity.javaClass, activity.intent).also { launched.add(it) }.setup(state).get()
    }

    fun stop() {
        launched.forEach { it.pause().stop().destroy() }
        server.stop()
        // the schedule's timers post from their own threads: they stop here, so no post of theirs is lost
        ScheduleFeedRepo.cleanUp()
        ScheduleFeedRepo.stopEpisodeProgressTimer()
        // Robolectric drops the main looper's queue after a test; a LiveData of a singleton repo whose
        // postValue is dropped there never posts again, so what the app has posted is delivered now
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Runs the main looper until [condition] holds, failing after [seconds] of real time; [step] moves
 * Robolectric's clock on each time round, for work that waits on it (the player's own thread).
 */
fun awaitPlayer(seconds: Int = 20, step: Duration = Duration.ofMillis(20), condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (condition()) return
        Thread.sleep(5)
    }
    fail("condition not met in $seconds s")
}

/** Runs the main looper until [condition] holds, failing after [seconds]. */
fun awaitUntil(seconds: Int = 30, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met in $seconds s")
}

/**
 * Sets the default time zone so that it is [hour]:00 now there (the app reads the time of day in the default
 * zone), and returns the zone it replaces, for the test to put back.
 */
fun timeOfDayIs(hour: Int): TimeZone {
    val zone = TimeZone.getDefault()
    val minutesUtc = (System.currentTimeMillis() / 60_000 % (24 * 60)).toInt()
    val offset = Math.floorMod(hour * 60 - minutesUtc + 12 * 60, 24 * 60) - 12 * 60
    TimeZone.setDefault(TimeZone.getTimeZone("GMT%s%02d:%02d".format(if (offset < 0) "-" else "+", abs(offset) / 60, abs(offset) % 60)))
    return zone
}
