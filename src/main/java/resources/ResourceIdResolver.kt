package resources

import icons.BundledDrawable

/**
 * The default image the app may bundle for one feed of a station's feature; [resourceId] is null when
 * it bundles none.
 */
class ResourceIdResolver(stationId: String, featureId: String, feedId: String) :
    BundledDrawable("feed_image_${stationId}_${featureId}_$feedId")
