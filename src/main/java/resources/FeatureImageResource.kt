package resources

import icons.BundledDrawable

/** The image bundled for a station's feature, if the app carries one. */
class FeatureImageResource(stationId: String, featureId: String) :
    BundledDrawable("feature_image_${stationId}_$featureId")
