/*
 * Retrofit endpoints for account history (charges, consumption, payments, invoices, the communal
 * flag and meter readings), each posted through the proxy query as a URL-encoded form. Unlike the
 * other services here, none of these methods adds a session or provider field itself: every form
 * field, including any session, comes only from the caller's map. Retrofit rejects a null key or
 * value in a field map, so each entry must be filled before the call.
 */
package ru.valledex.lkkcomu.ufa.data.api.service

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse
import ru.valledex.lkkcomu.model.pojo.`in`.bills_and_payments_history.mes.bills.MesBillsDataResponse
import ru.valledex.lkkcomu.model.pojo.`in`.indications.MesIndicationsExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.ChargedMesExample
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.MesIsCommunalItem
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.StatsMesPayedItemResponse
import ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.consumption.MesConsumptionStatsExample

//MES AccHist
interface UfaStatsApi {

    /**
     * The Bills proxy query is read as ChargedMesExample rather than a BaseResponse list like the
     * payment and invoice calls below.
     */
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Bills")
    @FormUrlEncoded
    fun getMesChargedStats(@FieldMap params: HashMap<String, String>): Single<ChargedMesExample>

    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Statistics")
    @FormUrlEncoded
    fun getMesConsumptionStats(@FieldMap params: HashMap<String, String>):
            Single<MesConsumptionStatsExample>

    /**
     * Payments come back as a list of StatsMesPayedItemResponse wrapped in BaseResponse.
     */
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Pays")
    @FormUrlEncoded
    fun getMesPaymentStats(@FieldMap params: HashMap<String, String>):
            Single<BaseResponse<List<StatsMesPayedItemResponse>>>

    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Invoice")
    @FormUrlEncoded
    fun getMesInvoice(@FieldMap params: HashMap<String, String>):
            Single<BaseResponse<List<MesBillsDataResponse>>>

    /**
     * Returns list items describing whether the account is communal.
     */
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=IsCommunal")
    @FormUrlEncoded
    fun getIsCommunal(@FieldMap params: HashMap<String, String>):
            Single<BaseResponse<List<MesIsCommunalItem>>>

    /**
     * Shares its reply type with getMesIndicationsCom; the two differ only in the proxy query they
     * post to.
     */
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Indications")
    @FormUrlEncoded
    fun getMesIndications(@FieldMap params: HashMap<String, String>):
            Single<MesIndicationsExample>

    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=IndicationsCom")
    @FormUrlEncoded
    fun getMesIndicationsCom(@FieldMap params: HashMap<String, String>):
            Single<MesIndicationsExample>
}
