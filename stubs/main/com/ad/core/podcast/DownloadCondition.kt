// Stand-in for the vendor ad SDK's podcast download conditions (not served): the conditions a
// download may wait for, as the app's download manager reads them.
package com.ad.core.podcast

enum class DownloadCondition { BatteryNotLow, OnlyWhenCharging, StorageNotLow, NotRoaming }
