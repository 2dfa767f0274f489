/*
 * Supplies the UFA provider code, a constant returned unchanged on every call.
 */
package app.ufa.payment

import app.client.core.domain.interactor.payment.ProviderCodeSource

class UfaProviderCode : ProviderCodeSource {
    private val providerCode = 109
    override fun getCode(): Int {
        return providerCode
    }
}
