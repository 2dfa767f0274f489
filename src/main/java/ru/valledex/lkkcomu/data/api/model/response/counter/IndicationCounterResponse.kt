/*
 * Turns a counter reply into the screens' entity: CountersResources builds the header from the
 * names, and the last reading passes unchanged, null included.
 */
package ru.valledex.lkkcomu.data.api.model.response.counter

import app.domain.resources.CountersResources
import ru.valledex.lkkcomu.domain.entity.counter.IndicationCounterEntity

class IndicationCounterResponse(val nmMeter: String?, val nmMpi: String?, val vlLastIndication: Double?)

fun IndicationCounterResponse.toEntity(countersResources: CountersResources) =
    IndicationCounterEntity(countersResources.getFormattedMesCounterHeader(nmMeter, nmMpi), vlLastIndication)
