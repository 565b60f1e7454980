package com.renvolia.framework.base.player

/**
 * What kind of source plays: a live stream (IP), an on-demand stream (IP_OD) or a file on the
 * device (LOCAL).
 */
enum class SourceType { IP, IP_OD, LOCAL }
