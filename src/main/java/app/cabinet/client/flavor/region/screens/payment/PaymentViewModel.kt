/*
 * Drives the payment screen: it loads payment data into stateLiveData when constructed, registers
 * payments and handles navigation. registerPayment either signals resultLiveData when confirmation
 * is missing or sends a PaymentRegisterParams request. On success it opens the returned link in an
 * external browser and returns the router to the accounts screen. The outcome is routed into
 * messageLiveData through completeInto, and all subscriptions are kept with addDisposable.
 */
package app.cabinet.client.flavor.region.screens.payment

import android.app.Application
import app.cabinet.client.common.base.BaseViewModel
import app.cabinet.client.common.base.EventLiveData
import app.cabinet.client.common.base.SchedulersProvider
import app.cabinet.client.common.base.SingleLiveData
import app.cabinet.client.common.base.collectInto
import app.cabinet.client.common.base.completeInto
import app.cabinet.client.common.tools.browser.ExternalBrowserHelper
import app.cabinet.client.common.tools.screens.AccountsScreen
import app.cabinet.client.common.tools.screens.LinkScreen
import app.cabinet.client.data.prefs.AppPreferences
import app.cabinet.client.domain.flow.AppRouter
import app.cabinet.client.domain.flow.payment.PaymentInteractor
import app.cabinet.client.domain.flow.payment.PaymentRegisterParams
import app.cabinet.client.domain.flow.payment.PaymentScreenState
import app.cabinet.client.domain.flow.payment.RegisteredPayment

class PaymentViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val router: AppRouter,
    private val prefs: AppPreferences,
    private val schedulers: SchedulersProvider,
    app: Application
) : BaseViewModel(app) {

    private val stateLiveData = EventLiveData<PaymentScreenState>()

    private val messageLiveData = EventLiveData<Unit>()

    private val resultLiveData = SingleLiveData<Unit>()

    /**
     * Loading starts as soon as the view model is built, so it runs once per view model rather
     * than each time the view is recreated.
     */
    init {
        addDisposable(
            paymentInteractor
                .loadPaymentData()
                .collectInto(stateLiveData)
        )

    }

    fun openPaymentLink() {

        val uri = prefs.getPaymentLink()
        // When no payment link is stored, nothing happens; otherwise a LinkScreen for that link is
        // opened.
        if (uri != null) {
            router.navigateTo(LinkScreen(uri))
        }
    }

    fun getResultLive(): SingleLiveData<Unit> {
        return resultLiveData
    }

    fun getMessageLive(): EventLiveData<Unit> {
        return messageLiveData
    }

    fun getStateLive(): EventLiveData<PaymentScreenState> {
        return stateLiveData
    }

    fun goBack() {
        router.exit()
    }

    fun registerPayment(email: String?, phone: String?, paymentValue: Double, isReady: Boolean) {
        // With no confirmation, no request is made. Setting Unit on resultLiveData makes the
        // fragment show its confirmation prompt.
        if (!isReady) {
            resultLiveData.value = Unit

            return
        }

        // The amount is sent as Double.toString, so 150.5 becomes "150.5" and 100.0 becomes
        // "100.0".
        val paymentRequest =
            PaymentRegisterParams(
                paymentValue.toString(),
                email,
                phone
            )

        // observeOn runs the success callback on the UI scheduler, where the browser is started
        // and navigation happens. ignoreElement drops the value, so only completion or failure
        // reaches messageLiveData.
        val disposable = paymentInteractor.registerPayment(paymentRequest)
            .observeOn(schedulers.ui())
            .doOnSuccess {
                onPaymentRegistered(it)
            }
            .ignoreElement()

        addDisposable(disposable.completeInto(messageLiveData))
    }

    private fun onPaymentRegistered(url: RegisteredPayment) {
        // Uses the application context, since the view model holds no Activity. backTo then
        // returns the navigation stack to the accounts screen.
        ExternalBrowserHelper.openExternalBrowser(getApplication<Application>(), url.paymentLink)
        router.backTo(AccountsScreen())
    }
}
