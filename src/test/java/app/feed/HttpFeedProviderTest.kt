/*
 * Tests HttpFeedProvider through a small text Feed that reads files from a local FeedServer over
 * HTTP. Each load runs the feed to completion and collects everything it delivers. Loads within
 * one test share the feed's disk cache, so the tests can check a conditional re-fetch, a 304
 * served from the cached copy, and what is delivered on a server error with and without a copy on
 * disk.
 */
package app.feed

import androidx.startup.InitializationProvider
import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.framework.feed.Feed
import feed.HandlerResult
import feed.FeedConfig as LoadConfig
import feed.ProviderResult
import feedserver.FeedServer
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.toList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpFeedProviderTest {

    /**
     * Each test instance gets a new temp directory holding one file, served as /news.txt.
     */
    private val data = Files.createTempDirectory("feeds").also { Files.writeString(it.resolve("news.txt"), "first edition") }
    private val server = FeedServer(data)

    init {
        // Runs the androidx startup initializers through their content provider, as at app launch,
        // before the feed is used.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.renvolia.templateapp.androidx-startup")
    }

    private class TextFeed(config: LoadConfig) : Feed<String>(config) {
        /**
         * The parsed data is the whole response body read as text.
         */
        override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<String>) =
            handlerResult.apply { data = providerResult.inputStream.reader().readText() }
    }

    private val feed = TextFeed(
        LoadConfig(HttpFeedProvider(FeedConfig("News", "${server.baseUrl()}/news.txt")), LoadingStrategy.DISK_THEN_NETWORK)
    )

    /**
     * Collects every result the feed sends until its subscription channel closes, so it returns
     * only after the load has finished.
     */
    private fun load() = runBlocking { feed.startFeedAsync(this).openSubscription().toList() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aFeedFetchedOverHttpDeliversItsParsedData() {
        val results = load()

        assertEquals(listOf(true to "first edition"), results.map { it.successful to it.data })
        // The server's time is taken from the HTTP response of a successful fetch.
        assertNotNull(results.single().httpServerTime)
    }

    @Test
    fun theSecondFetchIsConditionalAndA304DeliversTheCachedCopy() {
        load()
        // The first fetch has nothing cached, so it goes without a validator.
        assertEquals(null, server.requests().single().headers["if-none-match"])
        val again = load()

        // The second request sends both validators it got from the first response, and the
        // server's 304 leaves the cached body to be delivered.
        val conditional = server.requests().last().headers
        assertNotNull(conditional["if-none-match"])
        assertNotNull(conditional["if-modified-since"])
        assertEquals(listOf(true to "first edition"), again.map { it.successful to it.data })
    }

    @Test
    fun aServerErrorDeliversTheCopyOnDiskAsUnsuccessful() {
        load()
        // Fails only the requests after the first load, so a copy is already on disk.
        server.failWith(500)

        val failed = load().single()

        // The failed fetch delivers the disk copy's data, marked unsuccessful and carrying the
        // exception.
        assertEquals(false, failed.successful)
        assertEquals("first edition", failed.data)
        assertNotNull(failed.exception)
    }

    @Test
    fun withNothingOnDiskAServerErrorDeliversNoData() {
        server.failWith(500)

        val failed = load().single()

        // With no earlier load there is no disk copy, so the failure delivers no data.
        assertEquals(false to null, failed.successful to failed.data)
    }
}
