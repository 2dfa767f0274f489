/*
 * Bases for the data layer's repositories: shared session access, provider and account helpers,
 * the meter reading query, and the abstract payment and profile calls. session is read from the
 * settings provider on each access.
 */
package app.data.repository

import app.data.ApiVersionProvider
import app.data.cache.MesStatsCacheProvider
import app.data.network.mapper.CounterTransmissionMes
import app.domain.AppSettingsProvider
import app.domain.office.OfficeLocationProvider
import app.domain.repository.metadata.UiMetadataCachedRepo
import app.domain.repository.payment.PaymentAddress
import app.domain.repository.payment.PaymentParams
import app.domain.repository.payment.PaymentRegisterResult
import app.domain.resources.CountersResources
import app.domain.resources.UserLocationProvider
import app.storage.AccountRepository
import app.storage.prefs.AppPrefsManager
import app.ufa.account.AccountAdditionQuery
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.service.LkkApi
import ru.valledex.lkkcomu.data.api.service.ProfileService
import ru.valledex.lkkcomu.data.api.service.UiMetadataApi
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example
import ru.valledex.lkkcomu.model.pojo.`in`.profile_subscribes.ProfileSubscribeMes
import java.net.URLEncoder

abstract class BaseLkkRepository(
    uiMetadataApi: UiMetadataApi,
    protected val sessionProvider: AppSettingsProvider,
    officeLocationProvider: OfficeLocationProvider,
    protected val lkkApi: LkkApi,
    mesStatsCacheProvider: MesStatsCacheProvider
) {
    val session: String get() = sessionProvider.getSession()

    /** A chosen account to add; none adds the user's account of the default provider. */
    var accountToAdd: Account? = null

    /**
     * Takes the first data row's kdProvider, so a row with 1 gives "1". No data, an empty list or
     * a null kdProvider throws IllegalStateException with the server's errText, or "No provider"
     * when that is null too.
     */
    fun getDefaultProvider(example: Example): String =
        example.data?.firstOrNull()?.kdProvider?.toString() ?: throw IllegalStateException(example.errText ?: "No provider")

    /** Form-encoded, as the services send it unchanged. */
    fun getAccountVlProvider(account: Account): String = URLEncoder.encode(account.vlProviderCleared, "UTF-8")

    /**
     * A copy, so changes to the returned map leave query.fields as they are.
     */
    fun getAccountAdditionQueryMap(query: AccountAdditionQuery): HashMap<String, String> = HashMap(query.fields)
}

abstract class BaseCountersRepository(userRepo: AccountRepository, lkkApi: LkkApi, countersResources: CountersResources) {
    /**
     * Keys are the request field names: a transmission of "A", "5", "120" gives vl_provider=A,
     * id_counter=5, vl_indication=120.
     */
    fun getMesIndicationQuery(transmission: CounterTransmissionMes) = hashMapOf(
        "vl_provider" to transmission.vlProvider,
        "id_counter" to transmission.idCounter,
        "vl_indication" to transmission.vlIndication
    )
}

abstract class BasePaymentRepository(uiMetadataCachedRepo: UiMetadataCachedRepo) {
    /**
     * PaymentInteractor passes an idService of 0 when the account has none, along with email and
     * phone that are already form-encoded.
     */
    abstract fun registerPayment(idService: Int, kdProvider: String, params: PaymentParams): Single<PaymentRegisterResult>

    abstract fun getPaymentAddress(): Single<PaymentAddress>
}

abstract class BaseProfileRepository(
    profileService: ProfileService,
    uiMetadataCachedRepo: UiMetadataCachedRepo,
    private val sessionProvider: AppSettingsProvider,
    profileResources: UserLocationProvider,
    appPrefsManager: AppPrefsManager,
    apiVersionProvider: ApiVersionProvider
) {
    /**
     * Like BaseLkkRepository.session, read on each access.
     */
    val session: String get() = sessionProvider.getSession()

    abstract fun getSubscribes(): Single<List<ProfileSubscribeMes>>
}
