/*
 * Builds a new Gson on each call and returns its reflective SensorDataModel adapter, which maps
 * the five fields by name.
 */
package com.obleno.datacollector.sensor

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.obleno.datacollector.internal.model.SensorDataModel

/** Makes the JSON adapter of the dynamic collector's samples. */
object DynamicModelAdapterInitializer : () -> TypeAdapter<SensorDataModel> {
    override fun invoke(): TypeAdapter<SensorDataModel> = Gson().getAdapter(SensorDataModel::class.java)
}
