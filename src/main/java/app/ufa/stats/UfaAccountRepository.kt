/*
 * Implements account operations for the Ufa build on top of BaseLkkRepository, reading its lkkApi,
 * session, sessionProvider and accountToAdd. Adding a default account chains two LkkApi calls: an
 * attribute fetch, then an account addition whose query comes from getAccountAdditionQuery. MES
 * balance requests go to UfaLkkApi, either with an explicit session and attribute, or with the
 * inherited session and an attribute derived from the account.
 */
package app.ufa.stats

import app.data.ApiVersionProvider
import app.data.cache.MesStatsCacheProvider
import app.data.repository.BaseLkkRepository
import app.domain.AppSettingsProvider
import app.domain.office.OfficeLocationProvider
import app.domain.repository.AccountRepository
import app.ufa.account.AccountAdditionQuery
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.service.LkkApi
import ru.valledex.lkkcomu.data.api.service.UiMetadataApi
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.MesOutput
import ru.valledex.lkkcomu.model.pojo.`in`.MoeOutput
import ru.valledex.lkkcomu.model.pojo.`in`.TkoOutput
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example
import ru.valledex.lkkcomu.ufa.data.api.service.UfaLkkApi

class UfaAccountRepository(
    val ufaLkkApi: UfaLkkApi,
    uiMetadataApi: UiMetadataApi,
    appSettingsProvider: AppSettingsProvider,
    officeLocationProvider: OfficeLocationProvider,
    lkkApi: LkkApi,
    mesStatsCacheProvider: MesStatsCacheProvider,
    val apiVersionProvider: ApiVersionProvider
) : BaseLkkRepository(
    uiMetadataApi,
    appSettingsProvider,
    officeLocationProvider,
    lkkApi,
    mesStatsCacheProvider
), AccountRepository {

    override fun addDefaultAccount(): Single<Example> {
        // getDefaultProvider picks the default provider from the attribute response. addAccount
        // runs only after that first Single succeeds, and its result becomes the result of this
        // Single.
        return lkkApi.getLSAttributes(apiVersionProvider.apiVersion).flatMap<Example> { example ->
            lkkApi.addAccount(getAccountAdditionQuery(getDefaultProvider(example)))
        }
    }

    override fun getMoeBalance(account: Account): Single<MoeOutput> {
        TODO("not implemented")
    }

    override fun getMesBalance(account: Account): Single<MesOutput> {
        // fromCallable delays getAccountVlProvider until subscription, so an exception there
        // arrives as an error of the Single rather than being thrown at call time.
        return Single.fromCallable { getAccountVlProvider(account) }.flatMap { vlProvider ->
            ufaLkkApi.mesBalance(session, vlProvider)
        }
    }

    override fun moeBalance(session: String, vlAttribute: String): Single<MoeOutput> {
        TODO("not implemented")
    }

    override fun getTkoBalance(account: Account?): Single<TkoOutput> {
        TODO("not implemented")
    }

    override fun tkoBalance(session: String?, vlAttribute: String?): Single<TkoOutput> {
        TODO("not implemented")
    }

    override fun mesBalance(session: String, vlAttribute: String): Single<MesOutput> {
        return ufaLkkApi.mesBalance(session, vlAttribute)
    }

    fun getAccountAdditionQuery(defaultProvider: String): HashMap<String, String> {
        val accountAddition = AccountAdditionQuery()
        // The session is read from sessionProvider on each call, and accountToAdd is paired with
        // the given defaultProvider before the query object is flattened into a string map.
        accountAddition.setSession(sessionProvider.getSession())
        accountAddition.setAccountToAdd(accountToAdd, defaultProvider)
        return getAccountAdditionQueryMap(accountAddition)
    }
}
