/*
 * Serves MES statistics for the Ufa build by forwarding each query map unchanged to UfaStatsApi.
 * Charged, consumption and indication calls return the API's Single directly. Payment stats,
 * invoices and the communal flag first pass through BaseResponse.fetchResult() and are then mapped
 * into domain types. Apart from the ufaStatsApi reference the class keeps no state, so calls can
 * be made in any order, and each one returns whatever Single the API produces.
 */
package app.ufa.stats

import app.data.mapper.stats.toStatsMesPayedItem
import app.data.mapper.toMesBillsData
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse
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
import ru.valledex.lkkcomu.model.utils.StatsRepository
import ru.valledex.lkkcomu.ufa.data.api.service.UfaStatsApi

class UfaStatsRepository(
    val ufaStatsApi: UfaStatsApi
) : StatsRepository {

    /**
     * Passes the query map through untouched, and the response keeps its API type with no
     * unwrapping or mapping.
     */
    override fun getMesChargedStats(mesStatsQuery: HashMap<String, String>): Single<ChargedMesExample> {
        return ufaStatsApi.getMesChargedStats(mesStatsQuery)
    }

    override fun getMesConsumptionStats(getMesConsumptionStatsQuery: HashMap<String, String>): Single<MesConsumptionStatsExample> {
        return ufaStatsApi.getMesConsumptionStats(getMesConsumptionStatsQuery)
    }

    override fun getTkoChargedStats(simpleStatsQuery: HashMap<String, String>): Single<ChargedTkoExample> {
        TODO("Not yet implemented")
    }

    override fun getMoePaymentStats(simpleStatsQuery: HashMap<String, String>): Single<PaymentMoeExample> {
        TODO("Not yet implemented")
    }

    override fun getMoeIndications(simpleStatsQuery: HashMap<String, String>): Single<MoeIndicationsExample> {
        TODO("Not yet implemented")
    }

    /**
     * This call uses its own API method but has the same result type as getMesIndications below.
     */
    override fun getMesIndicationsCom(mesStatsQuery: HashMap<String, String>): Single<MesIndicationsExample> {
        return ufaStatsApi.getMesIndicationsCom(mesStatsQuery)
    }

    override fun getTkoPaymentStats(simpleStatsQuery: HashMap<String, String>): Single<PaymentTkoExample> {
        TODO("Not yet implemented")
    }

    override fun getMesPaymentStats(mesStatsQuery: HashMap<String, String>): Single<List<StatsMesPayedItem>> {
        // Unwraps the response with fetchResult, then converts each list element with
        // toStatsMesPayedItem. An empty result list therefore maps to an empty list.
        return ufaStatsApi.getMesPaymentStats(mesStatsQuery).compose(BaseResponse.fetchResult()).map { it.map { it.toStatsMesPayedItem() } }
    }

    override fun getMesIndications(mesStatsQuery: HashMap<String, String>): Single<MesIndicationsExample> {
        return ufaStatsApi.getMesIndications(mesStatsQuery)
    }

    override fun getMoeChargedStats(simpleStatsQuery: HashMap<String, String>): Single<ChargedMoeExample> {
        TODO("Not yet implemented")
    }

    override fun getMesInvoice(simpleStatsQuery: HashMap<String, String>): Single<List<MesBillsData>> {
        // This has the same unwrap-then-map shape as getMesPaymentStats. The outer map works on
        // the emitted list, and the inner map converts each response item with toMesBillsData,
        // keeping their order.
        return ufaStatsApi
            .getMesInvoice(simpleStatsQuery)
            .compose(BaseResponse.fetchResult())
            .map { mesBillsDataResponseList ->
                mesBillsDataResponseList.map { it.toMesBillsData() }
            }
    }

    /**
     * Only the first item is kept, and any further entries are dropped. An empty list gives an item
     * with no prCommunal, as Rx cannot emit null.
     */
    override fun getMesIsCommunal(isCommunalQuery: HashMap<String, String>): Single<MesIsCommunalItem?> {
        // fetchResult is composed before map because the map reads the list that fetchResult
        // emits, not the response wrapper.
        return ufaStatsApi.getIsCommunal(isCommunalQuery)
            .compose(BaseResponse.fetchResult())
            .map { it.firstOrNull() ?: MesIsCommunalItem(null) }
    }
}
