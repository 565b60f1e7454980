/*
 * Keeps the dynamic collector's schedule and per-sensor rates as immutable data classes, so
 * equality and copy() compare and change them field by field.
 */
package com.obleno.datacollector.config

/**
 * The dynamic collector's settings: every [cycleInterval] seconds it listens for [collectDuration] seconds, to each
 * sensor at its frequency (Hz; 0 leaves that sensor out).
 */
data class ConfigDynamic(
    val enabled: Boolean,
    val collectDuration: Double,
    val cycleInterval: Double,
    val accelerometer: SensorConfig,
    val gyroscope: SensorConfig
) {
    data class SensorConfig(val frequency: Int)
}
