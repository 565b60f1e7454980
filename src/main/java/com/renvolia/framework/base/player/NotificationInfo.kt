package com.renvolia.framework.base.player

/** What the session's now-playing shows; a field left null shows the playing item's own. */
class NotificationInfo(
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null
)
