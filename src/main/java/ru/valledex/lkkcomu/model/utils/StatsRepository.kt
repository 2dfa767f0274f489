/*
 * Fetches an account's charges, consumption, indications, payments, invoices and communal flag,
 * each one as a single asynchronous result. Every method takes the request's form fields as a map.
 * The tests pass vl_provider with the account key, plus dt_st and dt_en as period bounds, for
 * example 2026-10 to 2026-11, and get two rows back, one for each month. Most methods return raw
 * replies.
 */
package ru.valledex.lkkcomu.model.utils

import io.reactivex.Single
import ru.valledex.lkkcomu.domain.entity.bills_indications_details.MesBillsData
import ru.valledex.lkkcomu.domain.entity.statistics.StatsMesPayedItem
import ru.valledex.lkkcomu.model.pojo.`in`.indications.MesIndicationsExample
import ru.valledex.lkkcomu.model.pojo.`in`.indications.MoeIndicationsExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.ChargedMesExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.MesIsCommunalItem
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.consumption.MesConsumptionStatsExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.moe.ChargedMoeExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.moe.PaymentMoeExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.tko.ChargedTkoExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.tko.PaymentTkoExample

interface StatsRepository {
    fun getMesChargedStats(mesStatsQuery: HashMap<String, String>): Single<ChargedMesExample>
    fun getMesConsumptionStats(getMesConsumptionStatsQuery: HashMap<String, String>): Single<MesConsumptionStatsExample>
    fun getTkoChargedStats(simpleStatsQuery: HashMap<String, String>): Single<ChargedTkoExample>
    fun getMoePaymentStats(simpleStatsQuery: HashMap<String, String>): Single<PaymentMoeExample>
    fun getMoeIndications(simpleStatsQuery: HashMap<String, String>): Single<MoeIndicationsExample>
    fun getMesIndicationsCom(mesStatsQuery: HashMap<String, String>): Single<MesIndicationsExample>
    fun getTkoPaymentStats(simpleStatsQuery: HashMap<String, String>): Single<PaymentTkoExample>
    /**
     * Unlike the Example-typed methods, payments and invoices come back already mapped to domain
     * items. An unknown account fails the Single with ApiException, as the tests show.
     */
    fun getMesPaymentStats(mesStatsQuery: HashMap<String, String>): Single<List<StatsMesPayedItem>>
    fun getMesIndications(mesStatsQuery: HashMap<String, String>): Single<MesIndicationsExample>
    fun getMoeChargedStats(simpleStatsQuery: HashMap<String, String>): Single<ChargedMoeExample>
    fun getMesInvoice(simpleStatsQuery: HashMap<String, String>): Single<List<MesBillsData>>
    /**
     * The item type is nullable. For a period with no data, the tests accept either a missing item
     * or a null flag.
     */
    fun getMesIsCommunal(isCommunalQuery: HashMap<String, String>): Single<MesIsCommunalItem?>
}
