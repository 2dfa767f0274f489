package app.data.network.mapper

import ru.valledex.lkkcomu.data.api.model.response.catalog.OfficeResponse
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCounter

/** A meter reading as it is sent: the account, the meter and the new reading. */
class CounterTransmissionMes(val vlProvider: String, val idCounter: String, val vlIndication: String)

fun MesCounter.toCounterTransmissionMes(vlProvider: String) =
    CounterTransmissionMes(vlProvider, idCounter.toString(), vlIndication.toString())

fun OfficeResponse.toOffice(provider: Provider) =
    Office(nmOffice.orEmpty(), nmAddress.orEmpty(), Location(vlLatitude, vlLongitude), provider)
