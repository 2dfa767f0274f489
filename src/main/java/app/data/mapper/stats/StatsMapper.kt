/*
 * Maps a MES payment row; a missing date becomes empty and a missing sum 0.0.
 */
package app.data.mapper.stats

import ru.valledex.lkkcomu.domain.entity.statistics.StatsMesPayedItem
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.StatsMesPayedItemResponse

fun StatsMesPayedItemResponse.toStatsMesPayedItem() = StatsMesPayedItem(dtPay.orEmpty(), smPay ?: 0.0)
