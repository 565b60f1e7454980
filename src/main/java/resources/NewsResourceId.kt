package resources

import icons.BundledDrawable

/** The image the app bundles for the items of one news feed that have none of their own. */
class NewsResourceId(stationId: String, featureId: String, feedId: String) :
    BundledDrawable("news_default_${stationId}_${featureId}_$feedId")
