/*
 * Fetches office contacts; unlike the form-encoded services, the session is appended to the URL
 * query string and the POST carries no form fields.
 */
package ru.valledex.lkkcomu.ufa.data.service

import io.reactivex.Single

import retrofit2.http.POST
import retrofit2.http.Query

import ru.valledex.lkkcomu.data.api.model.response.catalog.OfficesResponseWrapper
import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse

interface OfficeService {

    @POST("mock?action=sql&query=BytContacts")
    fun getUfaOffices(@Query("session") session: String): Single<BaseResponse<List<OfficesResponseWrapper>>>


}
