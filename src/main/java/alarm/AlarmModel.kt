package alarm

/**
 * The alarm: whether it is on, when it rings (hour, minute, on which days, 1 = Monday) and the
 * station it plays.
 */
class AlarmModel(
    var isEnabled: Boolean = false,
    var hour: Int = 7,
    var minute: Int = 0,
    var days: Set<Int> = emptySet(),
    var stationId: String? = null
)
