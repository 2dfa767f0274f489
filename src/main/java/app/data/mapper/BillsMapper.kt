/*
 * Maps a MES bill response; a missing period becomes empty and a missing total 0.0.
 */
package app.data.mapper

import ru.valledex.lkkcomu.domain.entity.bills_indications_details.MesBillsData
import ru.valledex.lkkcomu.model.pojo.`in`.bills_and_payments_history.mes.bills.MesBillsDataResponse

fun MesBillsDataResponse.toMesBillsData() = MesBillsData(dtPeriod.orEmpty(), smTotal ?: 0.0, nmLink)
