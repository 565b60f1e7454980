/*
 * Function object that stores a station's id as TemplateAppCore.stationId when invoked.
 */
package com.renvolia.templateapp.core

import identity.IdHolder

internal object InitStationIdSetter : (IdHolder) -> Unit {

    override fun invoke(station: IdHolder) =
        TemplateAppCore.run { TemplateAppCore.stationId = station.id }

}
