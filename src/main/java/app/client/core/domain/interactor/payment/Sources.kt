/*
 * Sources for the payment flow: a redirect's target URL, and the provider code sent on
 * registration.
 */
package app.client.core.domain.interactor.payment

import io.reactivex.Single
import ru.valledex.lkkcomu.domain.interactor.payment.PaymentRedirect

interface PaymentRedirectSource {
    fun fetchRedirectUrl(paymentRedirect: PaymentRedirect): Single<String>
}

interface ProviderCodeSource {
    fun getCode(): Int
}
