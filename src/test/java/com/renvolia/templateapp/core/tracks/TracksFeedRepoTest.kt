/*
 * Tests TracksFeedRepo's now-playing and recently-played lists, read from a tracks JSON file
 * served by a local FeedServer. playing() rewrites that file with a current track and an older
 * one, with times given relative to now. The test loads the first track, rewrites the file and
 * sends the Player a stream METADATA event, then checks that the repository fetches again and
 * moves to the new track.
 */
package com.renvolia.templateapp.core.tracks

import android.os.Bundle
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.startup.Startup
import feedserver.FeedServer
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.feed.ContextHolder
import org.robolectric.RuntimeEnvironment
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class TracksFeedRepoTest {

    /**
     * A new temp directory per test instance, served by this test's own FeedServer.
     */
    private val data = Files.createTempDirectory("tracks")
    private val server = FeedServer(data)

    init {
        // No app is started here, so the shared context is set up by hand before the repository
        // uses it.
        ContextHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        // The repository is a singleton, so its state is cleared for the next test.
        TracksFeedRepo.clearDown()
        server.stop()
    }

    /**
     * The first track's times span the present, making it the current track; the second one ended
     * before it started.
     */
    private fun playing(title: String, artist: String) = Files.writeString(
        data.resolve("tracks.json"),
        """{"tracks": [
          {"id": "$title", "title": "$title", "artist": "$artist", "start": "{{now-60}}", "end": "{{now+600}}"},
          {"id": "old", "title": "Old Song", "artist": "Old Band", "start": "{{now-300}}", "end": "{{now-60}}"}]}"""
    )

    @Test
    fun aNewTrackInTheStreamsMetadataIsPickedUpOnTheNextPoll() {
        playing("Harbour Lights", "The Harbour Band")
        // The repository is given the feed URL and the Player, whose events make it poll again.
        TracksFeedRepo.init(Startup.Station.Feature(id = "tracks", title = "Tracks", url = "${server.baseUrl()}/tracks.json"), Player)
        awaitUntil { TracksFeedRepo.currentNowPlaying?.title == "Harbour Lights" }
        // The combined list puts the current track before the track played earlier.
        assertEquals(listOf("Harbour Lights", "Old Song"), TracksFeedRepo.recentlyPlayedPlusNowPlayingList.map { it.title })

        playing("Morning Tide", "Sea Glass")
        // what the player hears in the stream's own (ICY) metadata
        Player.playerEventReceived(
            AIMPlayerEvent(null, AIMPlayerEvent.PlayerEvent.METADATA, data = Bundle().apply { putString("metadata_title", "Sea Glass - Morning Tide") })
        )

        awaitUntil { TracksFeedRepo.currentNowPlaying?.title == "Morning Tide" }
        // After the change only "Old Song" is in the recently played list.
        assertEquals(listOf("Old Song"), TracksFeedRepo.recentlyPlayedList.map { it.title })
    }
}
