/*
 * Registers payments and reads the payer's stored contact details through UfaLkkApi. Every request
 * sends the session from AppSettingsProvider and passes through flatMapExampleSuccess before its
 * data is mapped.
 */
package app.ufa.stats

import app.data.repository.BasePaymentRepository
import app.domain.AppSettingsProvider
import app.domain.repository.metadata.UiMetadataCachedRepo
import app.domain.repository.payment.PaymentAddress
import app.domain.repository.payment.PaymentParams
import app.domain.repository.payment.PaymentRegisterResult
import app.domain.rx.flatMapExampleSuccess
import io.reactivex.Single
import ru.valledex.lkkcomu.ufa.data.api.service.UfaLkkApi

class UfaPaymentRepository(
    private val sessionProvider: AppSettingsProvider,
    private val ufaLkkApi: UfaLkkApi,
    uiMetadataCachedRepo: UiMetadataCachedRepo
) : BasePaymentRepository(uiMetadataCachedRepo) {

    /**
     * idService is sent as a string. If data is null or empty, or the first entry has no
     * payLinkMes, the result carries an empty link.
     */
    override fun registerPayment(idService: Int, kdProvider: String, params: PaymentParams): Single<PaymentRegisterResult> =
        ufaLkkApi.ufaPayment(
            sessionProvider.getSession(),
            idService.toString(),
            kdProvider,
            params.smTotal,
            params.email,
            params.phone
        )
            .flatMapExampleSuccess()
            .map { PaymentRegisterResult(it.data?.firstOrNull()?.payLinkMes.orEmpty()) }

    override fun getPaymentAddress(): Single<PaymentAddress> =
        ufaLkkApi.getUfaPayAddress(sessionProvider.getSession())
            .flatMapExampleSuccess()
            .map {
                var email = ""
                var phone = ""

                // email and phone stay empty strings when there is no first entry or a field is
                // null, so PaymentAddress always receives non-null values.
                it.data.orEmpty().firstOrNull()?.let { dto ->
                    email = dto.nmEmail.orEmpty()
                    phone = dto.nnPhone.orEmpty()
                }
                PaymentAddress(email, phone)
            }

}
