/*
 * Meter calls for an account or provider value: contract and meter info, and sending, saving or
 * charging readings. The send, save and charge calls report a CounterTransactionResult, a closed
 * set of outcomes.
 */
package app.domain.repository.counters

import io.reactivex.Single
import ru.valledex.lkkcomu.domain.entity.counter.IndicationCounterEntity
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeContractsInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeCountersInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe.MoeCountersInfoExample
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.tko.TkoContractsInfo
import ru.valledex.lkkcomu.model.pojo.`in`.account_information.tko.TkoCountersInfoExample
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCounter
import ru.valledex.lkkcomu.model.pojo.`in`.counters.MesCountersExample

interface CounterRepository {
    fun getMoeContractsInfo(account: Account, contacts: List<MoeContractsInfo>): Single<List<MoeContractsInfo>>
    fun getIndicationCounter(vlProvider: String): Single<IndicationCounterEntity>
    fun getMesCounters(vlProvider: String): Single<MesCountersExample>
    fun getTkoCountersInfo(vlProvider: String): Single<TkoCountersInfoExample>
    fun getTkoContractsInfo(account: Account, contacts: List<TkoContractsInfo>): Single<List<TkoContractsInfo>>
    fun getMoeCountersInfo(vlProvider: String): Single<MoeCountersInfoExample>
    fun sendMoeTransaction(transactionMoe: MoeCountersInfo): Single<CounterTransactionResult>
    fun saveMesIndication(transmissionMes: MesCounter): Single<CounterTransactionResult>
    fun requestMesCharge(transmissionMes: MesCounter): Single<CounterTransactionResult>
}

/**
 * Sealed, so a when over the results can cover every subclass without an else.
 */
sealed class CounterTransactionResult

/**
 * A success that carries a message.
 */
class MesSuccessResult(val message: String) : CounterTransactionResult()

/**
 * A charge success with nothing to carry, so one shared object serves.
 */
object MesChargeSuccess : CounterTransactionResult()

/** The reading gives a charge that the user must agree to first. */
class MesChargeNeedToAgree(val message: String, val charge: Double?) : CounterTransactionResult()
