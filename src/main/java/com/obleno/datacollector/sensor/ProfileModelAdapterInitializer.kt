/*
 * Returns a new default Gson on every call; nothing is cached.
 */
package com.obleno.datacollector.sensor

import com.google.gson.Gson

/** Makes the profile caller's JSON adapter. */
object ProfileModelAdapterInitializer : () -> Gson {
    override fun invoke(): Gson = Gson()
}
