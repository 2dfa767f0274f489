package ru.valledex.lkkcomu.data.api.model.response.counter

import app.domain.resources.CountersResources
import ru.valledex.lkkcomu.domain.entity.counter.IndicationCounterEntity

class IndicationCounterResponse(val idCounter: Int?, val nmMeter: String?, val nmMpi: String?, val vlLastIndication: Double?, val dtLastIndication: String?)

fun IndicationCounterResponse.toEntity(countersResources: CountersResources) = IndicationCounterEntity(
    idCounter, countersResources.getFormattedMesCounterHeader(nmMeter, nmMpi), vlLastIndication, dtLastIndication
)
