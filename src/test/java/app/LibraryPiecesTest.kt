/*
 * Tests separate library pieces in isolation, each with hand-built inputs and no app backend: Min
 * validators, ordering of deprecation entries, a coroutine job that survives a failing child, a
 * Zipline StateFlow service proxy, network connectivity callbacks, key event dispatch and the
 * download notification controller. Every test records what reaches a listener or a fake, then
 * compares it with the expected sequence. The Robolectric application context stands in for the
 * device wherever a system service is needed.
 */
package app

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import app.cash.zipline.internal.bridge.CallChannel
import app.cash.zipline.internal.bridge.FlowZiplineCollector
import app.cash.zipline.internal.bridge.OutboundCallHandler
import app.cash.zipline.internal.bridge.StateFlowZiplineService
import app.connectivity.ConnectivityCallback
import app.connectivity.NetworkConnectivityService
import app.coroutines.ChildCancellationJob
import app.deprecation.DeprecatableEntry
import app.validation.MinIntegerValidator
import app.validation.MinLongValidator
import app.zipline.bridge.CallScope
import app.zipline.bridge.ZiplineCall
import com.renvolia.framework.base.util.connectivity.NetworkType
import com.renvolia.framework.download.DownloadConfig
import com.renvolia.framework.download.DownloadService
import constraints.Min
import download.DownloadContent
import download.DownloadRequest
import input.KeyEventDispatcher
import input.KeyEventListener
import java.io.File
import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import notification.NotificationController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.awaitUntil
import transformation.ImageTransformation

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {

    /**
     * Robolectric's application, used to look up the shadowed ConnectivityManager and
     * NotificationManager.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theMinValidatorsAcceptTheMinimumAndRejectBelowIt() {
        // initialize takes the default message and the Min annotation that holds the bound; here
        // the bound is 5.
        val ints = MinIntegerValidator().apply { initialize("too small", Min(5)) }
        val longs = MinLongValidator().apply { initialize("too small", Min(5, "at least 5")) }
        // The bound itself is accepted and one below it is rejected, and null counts as valid, not
        // as a failure.
        assertTrue(ints.isValid(5) && !ints.isValid(4) && ints.isValid(null))
        assertTrue(longs.isValid(5L) && !longs.isValid(4L))
        // When the annotation carries its own message ("at least 5") that message is reported;
        // otherwise it is the one passed to initialize.
        assertEquals(listOf("too small", "at least 5"), listOf(ints.message, longs.message))
        assertFalse(MinIntegerValidator().apply { initialize("", Min(Int.MAX_VALUE.toLong())) }.isValid(Int.MAX_VALUE))
    }

    @Test
    fun deprecationsSortByLevelAndAPropagatingOneFirstAtTheSameLevel() {
        // Builds entries that differ only in level and in whether they propagate to overrides, so
        // the comparison rests on those two fields alone.
        fun entry(level: DeprecationLevelValue, propagates: Boolean) = object : DeprecatableEntry() {
            override val deprecationLevel = level
            override val propagatesToOverrides = propagates
        }
        // At the same WARNING level the non-propagating entry compares greater, so in ascending
        // order the propagating one comes first.
        assertTrue(entry(DeprecationLevelValue.WARNING, false) > entry(DeprecationLevelValue.WARNING, true))
        // Level outranks propagation: an ERROR entry compares greater than a WARNING one even
        // though only the ERROR entry propagates.
        assertTrue(entry(DeprecationLevelValue.ERROR, true) > entry(DeprecationLevelValue.WARNING, false))
    }

    @Test
    fun aFailingChildLeavesTheChildCancellationJobRunningAndIsReported() {
        var told: Throwable? = null
        // The lambda receives the exception of a failing child, so the test can see that the
        // failure was reported.
        val job = ChildCancellationJob { told = it }
        // Dispatchers.Unconfined runs the launched body at once on this thread, so the child has
        // already failed before the next line. The CoroutineExceptionHandler takes the failure so
        // it is not rethrown as uncaught.
        CoroutineScope(job + Dispatchers.Unconfined + CoroutineExceptionHandler { _, _ -> }).launch {
            throw IllegalStateException("child failed")
        }
        // A plain Job would be cancelled by its failing child; this one stays active.
        assertTrue(job.isActive)
        assertEquals("child failed", told?.message)
    }

    @Test
    fun aStateFlowServiceCallsAcrossItsChannelAndClosesWithItsScope() {
        val sent = mutableListOf<ZiplineCall>()
        // A fake channel that keeps every outbound call. It answers the value getter with 42 and
        // every other call with an empty success object.
        val channel = object : CallChannel {
            override fun call(call: ZiplineCall): String {
                sent += call
                return if (call.function.signature == "val value: T") """{"success":42}""" else """{"success":{}}"""
            }
        }
        // The adapter is built from the Int serializer and the service's serial name, which must
        // match the generic type the proxy is cast to.
        val adapter = StateFlowZiplineService.Companion.Adapter<Int>(listOf(Int.serializer()), "StateFlowZiplineService<kotlin.Int>")
        val scope = CallScope()
        @Suppress("UNCHECKED_CAST")
        val service = OutboundCallHandler("counter", adapter, scope, channel).outboundService() as StateFlowZiplineService<Int>

        // Reading value makes a call across the channel, and the result is decoded from the fake's
        // {"success":42} answer.
        assertEquals(42, service.value)
        // A no-op collector is enough here, because the fake channel completes collect at once
        // with an empty success.
        runBlocking { service.collect(object : FlowZiplineCollector<Int> { override suspend fun emit(value: Int) = Unit }) }
        // Closing the scope sends one more call, so three calls are expected in all.
        scope.close()

        // The ids are in call order: the value read, the collect, then the call made by
        // scope.close().
        assertEquals(listOf("+2qMKzhx", "cdZduhGd", "moYx+T3e"), sent.map { it.function.id })
        // The encoded call itself is the assertion message, so a failure shows the JSON that was
        // sent.
        assertTrue(sent[0].encodedCall, sent[0].encodedCall.contains("\"function\":\"+2qMKzhx\""))
        // collect passes the collector as a service, so its call lists exactly one service name,
        // and that name also appears inside the encoded call.
        assertEquals(1, sent[1].serviceNames.size)
        assertTrue(sent[1].encodedCall.contains(sent[1].serviceNames[0]))
    }

    @Test
    fun aConnectivityChangeReachesARegisteredListener() {
        val told = mutableListOf<String>()
        // start() must come before the shadow is used, since the callbacks driven below are the
        // ones it registers with the ConnectivityManager.
        val service = NetworkConnectivityService(context).apply { start() }
        service.addConnectivityCallback(object : ConnectivityCallback {
            override fun onConnected(networkType: NetworkType) { told += "connected $networkType" }
            override fun onDisconnected() { told += "disconnected" }
        })
        val manager = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(7)
        // The network is given Wi-Fi transport so that, once it is available, the service reports
        // NetworkType WIFI.
        manager.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // Every registered callback sees the network lost and then available, which gives one
        // "disconnected" followed by one "connected".
        manager.networkCallbacks.forEach { it.onLost(network); it.onAvailable(network) }
        assertEquals(listOf("disconnected", "connected WIFI"), told)
    }

    @Test
    fun keyEventsReachTheListenerAsTheirKeysCallbacks() {
        val told = mutableListOf<String>()
        val dispatcher = KeyEventDispatcher()
        dispatcher.addKeyEventListener(object : KeyEventListener {
            override fun onDispatchKeyEvent(event: KeyEvent) { told += "event" }
            override fun onEnter() { told += "enter" }
            override fun onDPadUp() { told += "up" }
            override fun onDPadDown() { told += "down" }
            override fun onDPadLeft() { told += "left" }
            override fun onDPadRight() { told += "right" }
            override fun onButtonSelect() { told += "select" }
            override fun onBack() { told += "back" }
        })
        // Every event goes to onDispatchKeyEvent first. Key callbacks fire only on ACTION_DOWN, so
        // releasing DPAD_UP adds just "event", and the two key downs add "up" and "back".
        dispatcher.dispatch(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        dispatcher.dispatch(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
        dispatcher.dispatch(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("event", "up", "event", "event", "back"), told)
    }

    @Test
    fun theNotificationControllerPostsADownloadsNotificationWithItsLoadedImage() {
        val image = File.createTempFile("episode", ".png")
        // A real 8×8 PNG on disk gives the image load a file it can decode.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The content's image URL is the temp file's path, so the image is loaded from local
        // storage, not from the network.
        val request = DownloadRequest("Episode one", item = object : DownloadContent {
            override val downloadTitle = "Episode one"
            override val downloadFileUrl = "http://localhost/one.mp3"
            override var contentUri: String? = null
            override val downloadImageUrl = image.absolutePath
        })
        // The notification runs in the foreground, and ImageTransformation builds the image
        // requests.
        val config = DownloadConfig(showNotificationInForeground = true, imageRequestFactory = ImageTransformation())
        val controller = NotificationController(1000L)
        // The service is built by Robolectric but not created; init only needs an instance to post
        // its notifications through.
        controller.init(Robolectric.buildService(DownloadService::class.java).get(), config)

        controller.updateNotificationForRequest(config, request, request.id)

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The image is loaded off the calling thread, so the test polls until the bitmap is cached
        // under the request id.
        awaitUntil { controller.bitmaps[request.id] != null }
        // Running the main looper lets the notification update that was posted after the load take
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
        // The notification is posted with the request's id as its notification id.
        assertEquals("Episode one", shadowOf(notifications.getNotification(request.id)).contentTitle)
    }
}
