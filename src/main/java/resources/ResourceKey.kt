/*
 * Derives a file name and a raw-resource lookup for one feed from its three ids.
 */
package resources

import app.feed.ContextHolder

/**
 * Names the file bundled for one feed of a station's feature: [fileName] is its key in the
 * ResourceManager's map and [resourceId] its raw resource, null when the app bundles none.
 */
class ResourceKey(val stationId: String, val featureId: String, val feedId: String) {

    /**
     * Lowercases first, then turns any other character into an underscore: ids St-1, News and a.b
     * give feed_st_1_news_a_b.
     */
    private val name = "feed_${stationId}_${featureId}_$feedId".lowercase().replace(Regex("[^a-z0-9_]"), "_")

    val fileName = "$name.json"

    val resourceId: Int?
        get() {
            val context = runCatching { ContextHolder.context.get() }.getOrNull() ?: return null
            // getIdentifier returns 0 for a missing resource, which is mapped to null, the same as
            // a missing context.
            return context.resources.getIdentifier(name, "raw", context.packageName).takeIf { it != 0 }
        }
}
