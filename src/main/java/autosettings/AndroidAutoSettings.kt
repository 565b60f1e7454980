package autosettings

/**
 * The car service's settings: the browse root's media id, and the one the car asks for its
 * suggestions.
 */
class AndroidAutoSettings(
    val rootId: String = "__ROOT__",
    val suggestedRootId: String = "__SUGGESTED__"
)
