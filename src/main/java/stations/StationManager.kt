/*
 * Builds the media-browser tree from TemplateAppCore's stations and from ODItem lists that callers
 * pass in. It keeps the playable entries it creates, so later lookups by media id or by position
 * can find them. Station lists are rebuilt from TemplateAppCore on every call. Episode lists live
 * in one map shared across threads and guarded by locking on the map itself. Lists read back from
 * it are copies, so callers can iterate them without holding the lock.
 */
package stations

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.renvolia.templateapp.autmotiveservicelib.service.AutoLibService
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import mediaid.MediaIdParser
import playback.Playable

/**
 * The app's stations and on-demand episodes as the car browses them: browsable lists, playable
 * media items and the metadata of each list the car plays from (by media id, in the queue's
 * order). A media id's category names its list ("MEDIA_ID_ON_DEMAND|{stationId=.., featureId=..}")
 * and its music id the item ("{stationId=..}", an episode's also its place in its list).
 */
object StationManager {

    /**
     * Category prefixes of media ids. SUGGESTED gives suggestion entries ids that differ from
     * those of the same stations listed under STATIONS.
     */
    private const val STATIONS = "MEDIA_ID_STATIONS"
    private const val ON_DEMAND = "MEDIA_ID_ON_DEMAND"
    private const val SUGGESTED = "__SUGGESTED__"
    private const val SEARCH = "MEDIA_ID_SEARCH"

    /** A playable item of a list: its media id, metadata and what plays. */
    private class Entry(val mediaId: String, val metadata: MediaMetadataCompat, val playable: Playable)

    /** The episodes fetched for the car, by feature ("feature:id") and by feed ("feed:id"). */
    private val episodes = HashMap<String, MutableList<Entry>>()

    var suggestedMediaItemsMap: Map<String, MediaMetadataCompat> = emptyMap()
    var searchListById: Map<String, MediaMetadataCompat> = emptyMap()
    /**
     * The last search's results, in the order handed to the service; null until a search has run.
     */
    var searchResults: List<Playable>? = null
        private set

    val currentStation: Startup.Station?
        get() = TemplateAppCore.currentStation

    val stations: List<Playable>
        get() = TemplateAppCore.stations

    /**
     * The station's position by id in TemplateAppCore's list, or -1 when no station matches.
     */
    fun getStationIdx(station: Playable): Int = TemplateAppCore.stations.indexOfFirst { it.id == station.id }

    fun isCurrentStation(stationId: String) = TemplateAppCore.stationId == stationId

    fun switchStationTo(stationId: String) = TemplateAppCore.switchStationTo(stationId) {}

    fun getFeatureById(stationId: String, featureId: String): Startup.Station.Feature? =
        TemplateAppCore.getStationWithId(stationId)?.getFeatureById(featureId)

    fun generateBrowsableMediaItem(mediaId: String, title: String?, iconUri: Uri?, subtitle: String? = null) =
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(title).setSubtitle(subtitle)
                .setIconUri(iconUri).build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        )

    /**
     * Both the title and the display title get the title argument, which defaults to the
     * playable's own title but may be overridden; a missing duration is stored as -1.
     */
    private fun metadata(mediaId: String, playable: Playable, title: String? = playable.title) =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, playable.description)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, playable.imageUrl)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playable.duration ?: -1L)
            .build()

    /**
     * Wraps the description taken from the metadata as an item that can be played directly.
     */
    private fun playableItem(metadata: MediaMetadataCompat) =
        MediaBrowserCompat.MediaItem(metadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)

    /**
     * The station's id becomes the music id under the given category, so one station gets a
     * different media id in each category.
     */
    private fun stationMediaId(station: Startup.Station, category: String) =
        MediaIdParser.createMediaID("{stationId=${station.id}}", category)

    /**
     * Keys come out in the stations' order. Two stations with the same id produce one key: the
     * later station's metadata replaces the earlier's but keeps the first's position.
     */
    private fun stationMap(stations: List<Startup.Station>, category: String) =
        stations.associateTo(LinkedHashMap()) { stationMediaId(it, category) to metadata(stationMediaId(it, category), it) }

    // -- Stations

    val currentStationsMediaItemMap: Map<String, MediaMetadataCompat>
        get() = stationMap(TemplateAppCore.stations, STATIONS)

    val stationsMediaItems: List<MediaBrowserCompat.MediaItem>
        get() = currentStationsMediaItemMap.values.map(::playableItem)

    fun createMediaMetaDataFromStationServices(stations: List<Startup.Station>) = stationMap(stations, SUGGESTED)

    fun getSuggestedMediaItems(stations: List<Startup.Station>) =
        createMediaMetaDataFromStationServices(stations).values.map(::playableItem)

    /** A station's live item at the top of its directory, titled [title] when given. */
    fun getStationDirectoryStationMediaItem(station: Startup.Station, title: String?): MediaBrowserCompat.MediaItem? =
        playableItem(metadata(stationMediaId(station, STATIONS), station, title ?: station.title))

    private fun onDemandFeatures(stationId: String) =
        TemplateAppCore.getStationWithId(stationId)?.getFeatureByType(Startup.FeatureType.ON_DEMAND).orEmpty()

    /** A station's on-demand features, each [title] below its name, for the station's directory. */
    fun getStationsODFeatureMediaItems(stationId: String, title: String) = onDemandFeatures(stationId).map {
        // These ids use the STATIONS prefix, so features opened from a station's directory are
        // kept apart from those listed under ON_DEMAND.
        generateBrowsableMediaItem("$STATIONS|{stationId=$stationId, featureId=${it.id}}", it.title, null, title)
    }

    // -- On demand

    val stationsOnDemandBrowsableMediaItems: List<MediaBrowserCompat.MediaItem>
        get() = TemplateAppCore.stations.filter { station -> station.id?.let { onDemandFeatures(it).isNotEmpty() } == true }
            .map { generateBrowsableMediaItem("$ON_DEMAND|{stationId=${it.id}}", it.title, it.imageUrl?.let(Uri::parse)) }

    fun getODFeatureMediaItems(stationId: String) = onDemandFeatures(stationId).map {
        generateBrowsableMediaItem("$ON_DEMAND|{stationId=$stationId, featureId=${it.id}}", it.title, null)
    }

    fun getODChannelsMediaItemsFor(feeds: List<Startup.Station.Feed>, stationId: String, featureId: String) = feeds.map {
        generateBrowsableMediaItem(
            "$ON_DEMAND|{stationId=$stationId, featureId=$featureId, feedId=${it.id}}", it.title,
            it.thumbnailImageUrl?.let(Uri::parse)
        )
    }

    /** Keeps [odItems] as the episodes of [key] after those it has, and gives the media items of all of them. */
    private fun addEpisodes(key: String, category: String, odItems: List<ODItem>): List<MediaBrowserCompat.MediaItem> {
        // The whole append runs under the map's lock, so concurrent calls for one key cannot give
        // two entries the same episode number. The copy taken inside the lock lets the items be
        // built outside it.
        val entries = synchronized(episodes) {
            episodes.getOrPut(key) { ArrayList() }.apply {
                odItems.forEach {
                    // The music id reuses the category's braces with the entry's index appended.
                    // For example, category MEDIA_ID_ON_DEMAND|{stationId=s1, featureId=f2}
                    // already holding 3 entries gives {stationId=s1, featureId=f2, episode=3} for
                    // the next item, and size grows with each add.
                    val mediaId = MediaIdParser.createMediaID("${category.substringAfter("|").dropLast(1)}, episode=$size}", category)
                    add(Entry(mediaId, metadata(mediaId, it), it))
                }
            }.toList()
        }
        return entries.map { playableItem(it.metadata) }
    }

    /**
     * Returns a copy taken under the lock, or null when the key was never filled.
     */
    private fun cached(key: String) = synchronized(episodes) { episodes[key]?.toList() }

    /**
     * Built from the first item only, so all items passed together are taken to share its station
     * and feature.
     */
    private fun featureCategory(odItem: ODItem) = "$ON_DEMAND|{stationId=${odItem.stationId}, featureId=${odItem.feature.id}}"

    fun hasODMediaItemsFor(featureId: String) = !cached("feature:$featureId").isNullOrEmpty()

    fun getODMediaItemsFor(featureId: String) = cached("feature:$featureId").orEmpty().map { playableItem(it.metadata) }

    /**
     * An empty list returns what is cached. Otherwise the items are appended after the feature's
     * existing entries, never replacing them, so their episode numbers continue from the cached
     * count.
     */
    fun getODMediaItemsFor(featureId: String, odItems: List<ODItem>) =
        if (odItems.isEmpty()) getODMediaItemsFor(featureId) else addEpisodes("feature:$featureId", featureCategory(odItems[0]), odItems)

    fun hasODMediaItemsFor(featureId: String, feedId: String) = !cached("feed:$feedId").isNullOrEmpty()

    fun getODMediaItemsFor(featureId: String, feedId: String) = cached("feed:$feedId").orEmpty().map { playableItem(it.metadata) }

    fun getODMediaItemsFor(featureId: String, feedId: String, odItems: List<ODItem>): List<MediaBrowserCompat.MediaItem> {
        // Unlike the feature lists, a feed's list is dropped first, so its episodes are numbered
        // again from 0.
        synchronized(episodes) { episodes.remove("feed:$feedId") }
        // An empty item list leaves the feed cached as an empty list, which hasODMediaItemsFor
        // reports as having nothing.
        val stationId = odItems.firstOrNull()?.stationId
        return addEpisodes("feed:$feedId", "$ON_DEMAND|{stationId=$stationId, featureId=$featureId, feedId=$feedId}", odItems)
    }

    /**
     * Maps each cached media id to its metadata in list order; null when the key was never filled,
     * empty when it was filled with nothing.
     */
    private fun metadataMap(key: String) =
        cached(key)?.associateTo(LinkedHashMap()) { it.mediaId to it.metadata }

    fun getOnDemandChannelMediaMetadataItemMapFor(feedId: String): Map<String, MediaMetadataCompat>? = metadataMap("feed:$feedId")

    fun getOnDemandFeatureMediaMetadataItemMapFor(featureId: String): Map<String, MediaMetadataCompat>? = metadataMap("feature:$featureId")

    fun getOnDemandChannelItemsFor(feedId: String): List<Playable>? = cached("feed:$feedId")?.map { it.playable }

    fun getOnDemandFeatureItemsFor(featureId: String): List<Playable>? = cached("feature:$featureId")?.map { it.playable }

    // -- Search

    /** Looks [query] up among the stations, then the episodes, and hands what it finds to [service]. */
    fun startSearch(query: String, service: AutoLibService) {
        // Station matches come before content matches; only the second element of each returned
        // pair is kept.
        val results = TemplateAppCore.searchForStation(query).map { it.second } +
            TemplateAppCore.searchForODContent(query).map { it.second }
        // Stored before the service is told, so a lookup made while the service handles the
        // results already sees them.
        searchResults = results
        service.handleSearchResults(query, results)
    }

    /**
     * Index-based ids follow the list's order, so an id's index is the playable's position in the
     * services list.
     */
    fun createMediaMetaDataForSearchResults(services: List<Playable>) =
        services.withIndex().associateTo(LinkedHashMap()) { (index, playable) ->
            val mediaId = MediaIdParser.createMediaID("{index=$index}", SEARCH)
            mediaId to metadata(mediaId, playable)
        }
}
