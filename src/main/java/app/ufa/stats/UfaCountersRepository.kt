/*
 * Reads and submits MES meter data through UfaCountersApi, sending the session from the account
 * repository with every request. The read calls either fetch one indication counter or fetch the
 * MES counter list and fill in each counter's header text. Saving a reading and requesting a
 * charge follow the same steps. Each converts the MesCounter using the acting account's cleared
 * provider id, builds the query with the inherited getMesIndicationQuery, and then reduces the
 * first entry of the response to a result object or an ApiException.
 */
package app.ufa.stats

import app.data.network.mapper.toCounterTransmissionMes
import app.data.repository.BaseCountersRepository
import app.domain.repository.counters.CounterRepository
import app.domain.repository.counters.CounterTransactionResult
import app.domain.repository.counters.MesChargeNeedToAgree
import app.domain.repository.counters.MesChargeSuccess
import app.domain.repository.counters.MesSuccessResult
import app.domain.resources.CountersResources
import app.storage.AccountRepository
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.model.response.counter.toEntity
import ru.valledex.lkkcomu.data.api.service.LkkApi
import ru.valledex.lkkcomu.domain.entity.counter.IndicationCounterEntity
import ru.valledex.lkkcomu.domain.exceptions.ApiException
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeContractsInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeCountersInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeCountersInfoExample
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.tko.TkoContractsInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.tko.TkoCountersInfoExample
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCounter
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCountersExample
import ru.valledex.lkkcomu.ufa.data.api.service.UfaCountersApi

/**
 * userRepo is kept as a property because the session and the acting account are read on each call,
 * while lkkApi is only passed on to the base class.
 */
class UfaCountersRepository(
    private val ufaCountersApi: UfaCountersApi,
    private val userRepo: AccountRepository,
    lkkApi: LkkApi,
    private val countersResources: CountersResources
) : BaseCountersRepository(userRepo, lkkApi, countersResources),
    CounterRepository {

    override fun getMoeContractsInfo(account: Account, contacts: List<MoeContractsInfo>): Single<List<MoeContractsInfo>> =
        TODO("Not implemented for Ufa module")

    /**
     * Only the first element of the response data is used, and a null list counts as empty; an
     * empty list makes first() throw inside map, so the Single fails with NoSuchElementException.
     */
    override fun getIndicationCounter(vlProvider: String): Single<IndicationCounterEntity> =
        ufaCountersApi.getIndicationCounter(userRepo.session, vlProvider).map { it.data.orEmpty().first().toEntity(countersResources) }

    /**
     * The headers are written into the returned objects before subscribers receive them, so
     * callers get headerDescription already set; when data is null the response passes through
     * unchanged.
     */
    override fun getMesCounters(vlProvider: String): Single<MesCountersExample> = ufaCountersApi.getMesCounters(userRepo.session, vlProvider)
        .doOnSuccess { mesCounters ->
            mesCounters.data?.forEach {
                it.headerDescription = countersResources.getFormattedMesCounterHeader(it.nmMeter, it.nmMpi)
            }
        }

    override fun getTkoCountersInfo(vlProvider: String): Single<TkoCountersInfoExample> =
        TODO("Not implemented for Ufa module")

    override fun getTkoContractsInfo(account: Account, contacts: List<TkoContractsInfo>): Single<List<TkoContractsInfo>> =
        TODO("Not implemented for Ufa module")

    override fun getMoeCountersInfo(vlProvider: String): Single<MoeCountersInfoExample> =
        TODO("Not implemented for Ufa module")

    override fun sendMoeTransaction(transactionMoe: MoeCountersInfo): Single<CounterTransactionResult> =
        TODO("Not implemented for Ufa module")

    override fun saveMesIndication(transmissionMes: MesCounter): Single<CounterTransactionResult> =
        Single.defer {
            ufaCountersApi.saveMesIndication(
                userRepo.session,
                getMesIndicationQuery(transmissionMes.toCounterTransmissionMes(userRepo.accountToAct.vlProviderCleared))
            )
        }.flatMap<CounterTransactionResult> {
            // Only the first entry is read; if data is null or the list is empty, the throw inside
            // flatMap becomes an error of the Single.
            val mesData = it.data!![0]

            // A missing message becomes an empty string, so it can serve both as the fallback
            // check below and as the exception text.
            val nmResult = mesData.nmResult ?: ""

            // Any entry that isSuccess rejects turns into an ApiException carrying the server
            // message, with an empty first argument.
            when {
                mesData.isSuccess() -> {
                    // A blank server message falls back to the local text: for example, an
                    // nmResult of "  " yields getMesCounterSuccessMessage().
                    val resultText = nmResult.takeIf(String::isNotBlank) ?: countersResources.getMesCounterSuccessMessage()
                    Single.just(MesSuccessResult(resultText))
                }
                else -> Single.error(ApiException("", nmResult))
            }
        }

    override fun requestMesCharge(transmissionMes: MesCounter): Single<CounterTransactionResult> =
        Single.defer {
            ufaCountersApi.getMesNewCharge(
                userRepo.session,
                getMesIndicationQuery(transmissionMes.toCounterTransmissionMes(userRepo.accountToAct.vlProviderCleared))
            )
        }.flatMap<CounterTransactionResult> {
            val mesData = it.data!![0]

            val kdResult = mesData.kdResult
            val nmResult = mesData.nmResult ?: ""

            // Code 0 maps to MesChargeSuccess, and code 1000 returns the message and smCharge for
            // the user to accept; any other code, for example 500, fails with an ApiException
            // holding nmResult.
            when (kdResult) {
                0 -> Single.just(MesChargeSuccess)
                1000 -> Single.just(MesChargeNeedToAgree(nmResult, mesData.smCharge))
                else -> Single.error(ApiException("", nmResult))
            }
        }
}
