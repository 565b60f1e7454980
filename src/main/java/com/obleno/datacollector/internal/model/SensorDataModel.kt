package com.obleno.datacollector.internal.model

/** One sensor sample: its time (ms since the epoch), accuracy and x, y, z values. */
data class SensorDataModel(val timestamp: Long, val accuracy: Int, val x: Double, val y: Double, val z: Double)
