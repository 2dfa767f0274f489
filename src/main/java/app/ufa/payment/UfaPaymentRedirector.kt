/*
 * Requests a UFA payment return URL, choosing the success or failure endpoint by what the
 * redirect's params contain and passing the current session. The response is unwrapped, and the
 * first entry's nmResult becomes the emitted URL. Every failure path emits an ApiException with
 * code "100".
 */
package app.ufa.payment

import app.domain.AppSettingsProvider
import app.client.core.domain.Logger
import app.client.core.domain.interactor.payment.PaymentRedirectSource
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse
import ru.valledex.lkkcomu.domain.exceptions.ApiException
import ru.valledex.lkkcomu.domain.interactor.payment.PaymentRedirect
import ru.valledex.lkkcomu.model.pojo.`in`.payment.SimplePaymentRedirectResponse
import ru.valledex.lkkcomu.ufa.data.api.service.UfaPaymentRedirectService

class UfaPaymentRedirector(
    private val redirectService: UfaPaymentRedirectService,
    private val sessionProvider: AppSettingsProvider
) : PaymentRedirectSource {
    companion object {
        private const val UFA_SUCCESS_URL = "back_url_s"
        private const val UFA_FAIL_URL = "back_url_f"
    }

    override fun fetchRedirectUrl(paymentRedirect: PaymentRedirect): Single<String> {
        // Deferring runs the params check and the session read at each subscription, not when the
        // Single is built.
        return Single.defer<String> {
            paymentRedirect.params?.let { urlIntent ->
                return@defer when {
                    // Success is tested first, so params that contain both keys go to the success
                    // endpoint.
                    urlIntent.contains(UFA_SUCCESS_URL) ->
                        redirectService.ufaBackUrlS(sessionProvider.getSession())
                    urlIntent.contains(UFA_FAIL_URL) ->
                        redirectService.ufaBackUrlF(sessionProvider.getSession())
                    else -> {
                        // Unknown redirect target: the result fails
                        Logger.e("Wrong redirect url")
                        Single.error<BaseResponse<List<SimplePaymentRedirectResponse>>>(ApiException("100", "Wrong redirect url"))
                    }
                }.compose(BaseResponse.fetchResult())
                    .flatMap {
                        // Only the first entry's nmResult is used; an empty list fails the Single.
                        it.firstOrNull()?.let {
                            Single.just(it.nmResult)
                        } ?: Single.error<String>(ApiException("100", "Empty redirect url"))
                    }
            }
            // Reached only when params is null, because the let block above returns from defer in
            // every other case.
            Logger.e("Wrong Ufa payment redirect link")
            Single.error<String>(ApiException("100", "Empty redirect url"))
        }
    }
}
