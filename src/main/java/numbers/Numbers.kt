package numbers

/**
 * Whether this number is there and greater than [other].
 */
infix fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other
