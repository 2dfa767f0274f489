/*
 * Two session-only Retrofit calls on the mock path, each returning a list of payment redirect
 * entries inside a BaseResponse.
 */
package ru.valledex.lkkcomu.ufa.data.api.service

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse
import ru.valledex.lkkcomu.model.pojo.`in`.payment.SimplePaymentRedirectResponse

interface UfaPaymentRedirectService {

    /**
     * Sends the same session field as ufaBackUrlS and gets the same reply type; only the query
     * name differs.
     */
    @POST("mock?query=UfaBackUrlF")
    @FormUrlEncoded
    fun ufaBackUrlF(
        @Field(value = "session", encoded = true) session: String
    ): Single<BaseResponse<List<SimplePaymentRedirectResponse>>>

    /**
     * Mirror of ufaBackUrlF under the UfaBackUrlS query name.
     */
    @POST("mock?query=UfaBackUrlS")
    @FormUrlEncoded
    fun ufaBackUrlS(
        @Field(value = "session", encoded = true) session: String
    ): Single<BaseResponse<List<SimplePaymentRedirectResponse>>>
}
