/*
 * Backs the payment screen. loadPaymentData gathers what the screen shows, registerPayment checks
 * the form and registers a payment to get its link, and onRedirect keeps a redirect's target page
 * in prefs. Validation failures come back as DataValidationException errors tagged with a
 * ValidationField, so the fragment can place each on its field.
 */
package app.cabinet.client.domain.flow.payment

import android.content.Context
import android.util.Patterns
import app.cabinet.client.domain.validation.ValidationField
import app.client.core.domain.interactor.payment.PaymentRedirectSource
import app.client.core.domain.interactor.payment.ProviderCodeSource
import app.data.repository.BasePaymentRepository
import app.domain.repository.AccountRepository
import app.domain.repository.payment.PaymentAddress
import app.domain.repository.payment.PaymentParams
import app.domain.rx.flatMapExampleSuccess
import app.storage.prefs.AppPrefsManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.exceptions.DataValidationException
import ru.valledex.lkkcomu.domain.interactor.payment.PaymentRedirect
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.MesOutput
import ru.valledex.lkkcomu.model.pojo.`in`.base.Element
import java.net.URLEncoder
import app.storage.AccountRepository as CurrentAccount

class PaymentInfo(val sum: Double)

/**
 * sum stays as typed text; registerPayment parses it.
 */
class PaymentRegisterParams(val sum: String, val email: String?, val phone: String?)

class PaymentScreenState(val elements: MutableList<Element>, val paymentInfo: PaymentInfo, val account: Account, val contacts: PaymentAddress)

class RegisteredPayment(val paymentLink: String)

class PaymentInteractor(
    private val context: Context,
    private val currentAccount: CurrentAccount,
    private val accountRepository: AccountRepository,
    private val paymentRepository: BasePaymentRepository,
    private val providerCode: ProviderCodeSource,
    private val redirectSource: PaymentRedirectSource,
    private val prefs: AppPrefsManager
) {
    /** The current account, its MES balance rows, the amount due and the saved contacts. */
    fun loadPaymentData(): Single<PaymentScreenState> = Single.fromCallable { currentAccount.accountToAct }.flatMap { account ->
        Single.zip(
            accountRepository.getMesBalance(account).flatMapExampleSuccess(),
            paymentRepository.getPaymentAddress(),
            BiFunction { balance: MesOutput, contacts: PaymentAddress ->
                PaymentScreenState(balance.data ?: mutableListOf(), PaymentInfo(balance.amountDue()), account, contacts)
            })
    }

    /**
     * Deferred, so the checks run on subscription; they go sum, email, phone, and only the first
     * failure is reported.
     */
    fun registerPayment(params: PaymentRegisterParams): Single<RegisteredPayment> = Single.defer {
        // An unparsable sum counts as 0.0, so "0", "abc" and "150,5" all fail, while "150.5"
        // passes.
        when {
            (params.sum.toDoubleOrNull() ?: 0.0) <= 0.0 -> invalid(ValidationField.PAYMENT_SUM, R.string.payment_error_sum)
            // A null email skips the check; an empty one fails it.
            params.email != null && !Patterns.EMAIL_ADDRESS.matcher(params.email).matches() ->
                invalid(ValidationField.PAYMENT_EMAIL, R.string.payment_error_email)
            // The whole phone must match +7, 7 or 8 followed by ten digits: "+79991234567" and
            // "89991234567" pass, while "9991234567" and "+7 999 123 45 67" fail.
            params.phone != null && !PHONE.matches(params.phone) -> invalid(ValidationField.PAYMENT_PHONE, R.string.payment_error_phone)
            else -> paymentRepository.registerPayment(
                currentAccount.accountToAct.idService ?: 0,
                providerCode.getCode().toString(),
                PaymentParams(params.sum, encode(params.email), encode(params.phone))
            ).map { RegisteredPayment(it.paymentLink) }
        }
    }

    /** Fetches the page a payment redirect leads to and keeps it for the payment screen to open. */
    fun onRedirect(redirect: PaymentRedirect): Completable =
        redirectSource.fetchRedirectUrl(redirect).doOnSuccess { prefs.setPaymentLink(it) }.ignoreElement()

    /**
     * The message comes from the given string resource; the field lets BasePaymentFragment route a
     * sum error to its input.
     */
    private fun invalid(field: ValidationField, message: Int) =
        Single.error<RegisteredPayment>(DataValidationException(field, context.getString(message)))

    /**
     * Null becomes an empty string; form encoding turns "+79991234567" into "%2B79991234567" and
     * "@" into "%40".
     */
    private fun encode(value: String?) = URLEncoder.encode(value.orEmpty(), "UTF-8")

    private companion object {
        val PHONE = Regex("""(\+7|7|8)\d{10}""")
    }
}
