package ru.valledex.lkkcomu.data.api.service

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

interface LkkApi {

    /** The attributes an account is added with; kd_provider of the first row is the default provider. */
    @POST("?query=GetLSAttributes")
    @FormUrlEncoded
    fun getLSAttributes(@Field("api_version") apiVersion: String): Single<Example>

    @POST("?action=sql&query=AddLS")
    @FormUrlEncoded
    fun addAccount(@FieldMap query: HashMap<String, String>): Single<Example>
}

interface UiMetadataApi

interface ProfileService
