package ru.valledex.lkkcomu.data.api.model.response.common

import io.reactivex.SingleTransformer
import ru.valledex.lkkcomu.domain.exceptions.ApiException

class BaseResponse<T>(val success: Boolean?, val data: T?, val errText: String?) {
    companion object {
        /** Gives the reply's data, or fails with ApiException when the server refused or sent none. */
        fun <T> fetchResult() = SingleTransformer<BaseResponse<T>, T> { upstream ->
            upstream.map { it.data.takeIf { _ -> it.success == true } ?: throw ApiException("", it.errText.orEmpty()) }
        }
    }
}
