package bearer

import playback.UrlBearer

/**
 * Media played on this device's own player, at [mediaUrl].
 */
class LocalBearer(mediaUrl: String?, mimeType: String?) : UrlBearer(mediaUrl, mimeType)
