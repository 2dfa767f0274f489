/*
 * Retrofit endpoints for personal-account data, balances and payments, each posting a URL-encoded
 * form and returning a single-value RxJava Single. The proxy calls send session and vl_provider,
 * while the mock-path calls send only the session, plus payment details for ufaPayment. Account
 * info comes back as a raw JsonObject, leaving all field parsing to the caller, whereas the other
 * replies are converted into typed models. Every field is marked encoded, so the caller must
 * escape reserved characters such as '&' or '=' before passing values.
 */
package ru.valledex.lkkcomu.ufa.data.api.service

import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.valledex.lkkcomu.model.pojo.`in`.MesOutput
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.mes.MesTariffHistoryExample
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example
import ru.valledex.lkkcomu.model.pojo.`in`.profile_subscribes.SubscribeExampleMes

//MES AccInfo
interface UfaLkkApi {

    //Получить информацию о лицевом счете Mes
    @FormUrlEncoded
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=LSInfo")
    fun getMesAccountInfoRaw(
            @Field(value = "session", encoded = true) session: String,
            @Field(value = "vl_provider", encoded = true) provider: String
    ): Single<JsonObject>

    /**
     * Sends the same session and provider fields as the account-info call, but the reply is
     * converted into MesTariffHistoryExample rather than left as raw JSON.
     */
    @FormUrlEncoded
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=TariffHistory")
    fun getMesTariffHistory(
            @Field(value = "session", encoded = true) session: String,
            @Field(value = "vl_provider", encoded = true) provider: String
    ): Single<MesTariffHistoryExample>

    //Mes Balance current
    @POST("?query=ufaProxy&plugin=ufaProxy&proxyquery=CurrentBalance")
    @FormUrlEncoded
    fun mesBalance(
            @Field(value = "session", encoded = true) session: String,
            @Field(value = "vl_provider", encoded = true) provider: String): Single<MesOutput>

    /**
     * Mock endpoint, not ufaProxy. pr_android
     * defaults to true, so callers can omit it, and it goes out as the text "true".
     */
    @POST("mock?query=UfaPayment")
    @FormUrlEncoded
    fun ufaPayment(@Field(value = "session", encoded = true) session: String,
                       @Field(value = "id_service", encoded = true) idService:String,
                       @Field(value = "kd_provider", encoded = true) kdProvider:String,
                       @Field(value = "sm_total", encoded = true) smTotal:String,
                       @Field(value = "nm_email", encoded = true) nmEmail:String,
                       @Field(value = "nn_phone", encoded = true) nnPhone:String,
                       @Field(value = "pr_android", encoded = true) android:Boolean = true
    ): Single<Example>

    /**
     * Only the session is sent; the subscription status reply is read as SubscribeExampleMes.
     */
    @POST("mock?query=GetUfaPdSubscrStatus")
    @FormUrlEncoded
    fun getUfaSubsProfile(@Field(value = "session", encoded = true) session: String): Single<SubscribeExampleMes>

    /**
     * A session-only mock call whose reply is read into the generic Example wrapper.
     */
    @POST("mock?query=UfaPayAddress")
    @FormUrlEncoded
    fun getUfaPayAddress(@Field(value = "session", encoded = true) session: String): Single<Example>

}
