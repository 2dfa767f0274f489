/*
 * Runs the repositories, interactors and providers of the app's Koin graph against the stub
 * server, blocking on each Single to check values and errors. Repositories are reached through the
 * OfficeControllerImpl that OfficeController resolves to, so the calls use the same wiring as the
 * app. Expected figures are the stub's data, such as a balance of 832.0 for account 0201234567 and
 * a last reading of 1500.
 */
package ru.valledex.lkcomu_ufa

import app.client.core.domain.interactor.controller.OfficeController
import app.client.core.domain.interactor.office.OfficeInteractor
import app.client.core.domain.interactor.payment.PaymentRedirectSource
import app.client.core.ufa.office.domain.controller.OfficeControllerImpl
import app.domain.repository.counters.MesChargeNeedToAgree
import app.domain.repository.counters.MesChargeSuccess
import app.domain.repository.counters.MesSuccessResult
import app.domain.repository.payment.PaymentParams
import app.storage.prefs.AppPrefsManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.get
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.exceptions.ApiException
import ru.valledex.lkkcomu.domain.interactor.payment.PaymentRedirect
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCounter
import ru.valledex.lkkcomu.ufa.data.api.service.UfaLkkApi

/** The data jobs, through the classes that the app's Koin start creates, on the stub's data. */
class DataJobsTest : LkkTest() {
    /**
     * Because this is a getter, each access resolves the controller again. The cast exposes its
     * repository properties, and it fails if another implementation is bound.
     */
    private val parts get() = get<OfficeController>() as OfficeControllerImpl
    private val vlProvider = "%7B%22id_abonent%22%3A1001%7D"
    /**
     * Request fields for the statistics calls: the account key and the period from 2026-10 to
     * 2026-11.
     */
    private val period = hashMapOf("vl_provider" to """{"id_abonent":1001}""", "dt_st" to "2026-10", "dt_en" to "2026-11")

    /**
     * Besides building the test account, this stores it as the current account in preferences.
     * Calls that take no account read it from there, which is why countersHeadersAndReadings calls
     * this first.
     */
    private fun account() = Account(7001, 5, "0201234567", """{"id_abonent":1001}""").also { get<AppPrefsManager>().account = it }

    private fun fails(text: String, call: () -> Any) {
        // blockingGet rethrows a checked exception such as ApiException, which extends Exception,
        // wrapped in a RuntimeException, so one level of cause is unwrapped. The message must then
        // start with the given text.
        val error = runCatching { call() }.exceptionOrNull()?.let { it.cause ?: it }
        assertTrue("$error", error is ApiException && error.message!!.startsWith(text))
    }

    /**
     * Gson sets idCounter to 1, and every other field stays null except the reading set
     * afterwards.
     */
    private fun counter(reading: Double) = Gson().fromJson("""{"idCounter":1}""", MesCounter::class.java).apply { vlIndication = reading }

    @Test
    fun accountAdditionAndBalance() {
        // The addition reply has a single row, carrying the new account number and its service id.
        val row = parts.accountRepository.addDefaultAccount().blockingGet().data!!.single()
        assertEquals("0201234567" to 7001, row.nnLs to row.idService)
        assertEquals(832.0, parts.accountRepository.getMesBalance(account()).blockingGet().data!![0].smBalance!!, 0.001)
    }

    @Test
    fun countersHeadersAndReadings() {
        val repository = parts.counterRepository
        account()
        assertEquals("Электросчётчик (Квартира)" to 1500.0, repository.getIndicationCounter(vlProvider).blockingGet().run { header to lastIndication })
        assertEquals(listOf("Электросчётчик (Квартира)"), repository.getMesCounters(vlProvider).blockingGet().data!!.map { it.headerDescription })
        // A reading equal to the last one, 1500, needs no charge.
        assertEquals(MesChargeSuccess, repository.requestMesCharge(counter(1500.0)).blockingGet())
        // A reading of 1600 is 100 above the last reading and yields a charge of 520.0 that the
        // user must agree to.
        val charge = repository.requestMesCharge(counter(1600.0)).blockingGet() as MesChargeNeedToAgree
        assertEquals(520.0, charge.charge!!, 0.001)
        // A reading of 1400, below the last one, fails with ApiException.
        fails("Показания меньше") { repository.requestMesCharge(counter(1400.0)).blockingGet() }
        assertEquals("Показания приняты", (repository.saveMesIndication(counter(1600.0)).blockingGet() as MesSuccessResult).message)
        // Once 1600 is saved it becomes the previous reading, so 1550 now fails, and the message
        // quotes 1600.0.
        fails("Показания меньше предыдущих (1600.0)") { repository.saveMesIndication(counter(1550.0)).blockingGet() }
    }

    @Test
    fun statsPickRowsByAccountAndPeriod() {
        val stats = parts.statsRepository
        // Each list holds two rows, one for each month of the period, picked by the stub by
        // account and dates.
        assertEquals(listOf(728.0, 832.0), stats.getMesChargedStats(period).blockingGet().data!!.map { it.smCharge })
        assertEquals(listOf(140.0, 160.0), stats.getMesConsumptionStats(period).blockingGet().data!!.map { it.vlConsumption })
        assertEquals(listOf(1340.0, 1500.0), stats.getMesIndications(period).blockingGet().data!!.map { it.vlIndication })
        assertEquals(listOf(90500.0, 92100.0), stats.getMesIndicationsCom(period).blockingGet().data!!.map { it.vlIndication })
        assertEquals(listOf("2026-10-05" to 700.0, "2026-11-06" to 728.0), stats.getMesPaymentStats(period).blockingGet().map { it.date to it.sum })
        assertEquals("http://localhost:8321/invoice/0201234567/2026-11.pdf", stats.getMesInvoice(period).blockingGet().last().link)
        assertEquals(true, stats.getMesIsCommunal(period).blockingGet()!!.prCommunal)
        // A 2020 period has no data, so there is no flag.
        assertNull(stats.getMesIsCommunal(HashMap(period + mapOf("dt_st" to "2020-01", "dt_en" to "2020-12"))).blockingGet()?.prCommunal)
        // A vl_provider of 0 matches no account.
        fails("Лицевой счёт не найден") { stats.getMesPaymentStats(hashMapOf("vl_provider" to "0")).blockingGet() }
    }

    @Test
    fun paymentRegistrationContactsAndSubscribes() {
        val link = parts.paymentRepository.registerPayment(7001, "109", PaymentParams("500.0", "a%40b.ru", "%2B79170000002")).blockingGet().paymentLink
        assertEquals("http://localhost:8321/pay?id=1&sum=500.0", link)
        assertEquals(mapOf("id_service" to "7001", "kd_provider" to "109", "sm_total" to "500.0", "nm_email" to "a@b.ru", "nn_phone" to "+79170000002"), stub.orders.single())
        // Service id 1 belongs to no account, so registration fails.
        fails("Лицевой счёт не найден") { parts.paymentRepository.registerPayment(1, "109", PaymentParams("1", "", "")).blockingGet() }
        assertEquals("demo@example.ru" to "+79170000001", parts.paymentRepository.getPaymentAddress().blockingGet().run { email to phone })
        assertEquals(listOf(true, false), parts.profileRepository.getSubscribes().blockingGet().map { it.prActive })
    }

    @Test
    fun officesWithDistancesOnlyForKnownLocation() {
        val interactor = get<OfficeInteractor>()
        // With no location known, all three offices keep a null distance.
        interactor.loadOffices(Provider.UFA).blockingAwait()
        assertEquals(listOf(null, null, null), interactor.officesRelay.value!!.map { it.distance })
        val located = get<OfficeInteractor>().apply { locationRelay.accept(Location(54.7348, 55.9579)) }
        located.loadOffices(Provider.UFA).blockingAwait()
        val distances = located.officesRelay.value!!.map { it.distance!! }
        // Once a point is given, the first office is within a metre of it and the second is about
        // 11,833 m away, within 5 m.
        assertEquals(0.0, distances[0], 1.0)
        assertEquals(11_833.0, distances[1], 5.0)
    }

    @Test
    fun paymentRedirects() {
        val redirector = get<PaymentRedirectSource>()
        // Before any registration the stub holds no payment, so even a success redirect fails.
        fails("Платежей нет") { redirector.fetchRedirectUrl(PaymentRedirect("lkkufa://pay?back_url_s")).blockingGet() }
        parts.paymentRepository.registerPayment(7001, "109", PaymentParams("1", "", "")).blockingGet()
        // After one registration, back_url_s=1 and back_url_f=1 resolve to the success and fail
        // pages of payment 1.
        assertEquals("http://localhost:8321/pay/1/success", redirector.fetchRedirectUrl(PaymentRedirect("lkkufa://pay?back_url_s=1")).blockingGet())
        assertEquals("http://localhost:8321/pay/1/fail", redirector.fetchRedirectUrl(PaymentRedirect("lkkufa://pay?back_url_f=1")).blockingGet())
        // A redirect with no data fails with its own message.
        fails("Empty redirect url") { redirector.fetchRedirectUrl(PaymentRedirect(null)).blockingGet() }
    }

    @Test
    fun accountInfoAndTariffHistory() {
        val api = get<UfaLkkApi>()
        // The raw reply is read as a JSON tree, so its field names stay underscored, for example
        // sm_balance.
        val info = api.getMesAccountInfoRaw("", vlProvider).blockingGet()["data"].asJsonArray[0].asJsonObject
        assertEquals(832.0, info["sm_balance"].asDouble, 0.001)
        // The tariff rows come in order: 4.91, then 5.2.
        assertEquals(listOf(4.91, 5.2), api.getMesTariffHistory("", vlProvider).blockingGet().data!!.map { it.vlTariff })
    }

    @Test
    fun providers() {
        val parts = parts
        assertEquals("https://ufa.example/", parts.providerSitesProvider.getSites().single().url)
        assertEquals("Оплатить без комиссии", parts.payButtonTitleSource.getPayButtonTitle(account()))
        // The stored account, with kdProvider 5, gets a title, while kdProvider 6 makes the lookup
        // throw NotImplementedError.
        assertTrue(runCatching { parts.payButtonTitleSource.getPayButtonTitle(Account(1, 6, "", "")) }.exceptionOrNull() is NotImplementedError)
        assertEquals(listOf(125, 332, 333, 339), parts.iconIdProvider.run { listOf(firstIconId(), secondIconId(), thirdIconId(), fourthIconId()) })
        assertEquals(listOf(R.drawable.ic_logo_bes, R.drawable.ic_auth_logo), parts.resourceProvider.run { listOf(getLogo(3), getAuthLogo()) })
        assertEquals("lkkufa" to 109, parts.resourceProvider.getAssessmentRedirectScheme() to parts.providerCodeSource.getCode())
        // The list of registration steps is empty.
        assertNull(parts.registrationStepsProvider.getRegistrationSteps().firstOrNull())
    }
}
