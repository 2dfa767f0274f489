/*
 * Retrofit endpoints for meter readings, each posting a URL-encoded form and returning an RxJava
 * Single that emits one parsed body or an error. Every named field is marked encoded, so Retrofit
 * sends its text unchanged and the caller must escape reserved characters itself. The two reads
 * identify the supplier with vl_provider, while the save and charge calls send the session plus
 * whatever keys the caller puts in the map.
 */
package ru.valledex.lkkcomu.ufa.data.api.service

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.valledex.lkkcomu.data.api.model.response.DataResponse
import ru.valledex.lkkcomu.data.api.model.response.counter.IndicationCounterResponse
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCountersExample

interface UfaCountersApi {

    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=IndicationCounter")
    @FormUrlEncoded
    fun getIndicationCounter(
            @Field(value = "session", encoded = true) session: String,
            @Field(value = "vl_provider", encoded = true) provider: String): Single<DataResponse<List<IndicationCounterResponse>>>

    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=Meters")
    @FormUrlEncoded
    fun getMesCounters(@Field(value = "session", encoded = true) session: String,
                       @Field(value = "vl_provider", encoded = true) provider: String): Single<MesCountersExample>

    /**
     * Goes through a different plugin than the proxy reads; the map's entries are sent after the
     * session field, so a session key in the map would be sent a second time.
     */
    @POST("?plugin=propagateUfaInd&query=SaveIndications")
    @FormUrlEncoded
    fun saveMesIndication(
            @Field(value = "session", encoded = true) session: String,
            @FieldMap params: HashMap<String, String>
    ): Single<Example>

    /**
     * Takes the same session-plus-map form as saveMesIndication, but posts it to the CalcCharge
     * proxy query.
     */
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=CalcCharge")
    @FormUrlEncoded
    fun getMesNewCharge(
            @Field(value = "session", encoded = true) session: String,
            @FieldMap params: HashMap<String, String>
    ): Single<Example>

}
