/*
 * Account calls: adding the default account, and fetching MOE, MES and TKO balances, either for an
 * Account or for a session and attribute string.
 */
package app.domain.repository

import io.reactivex.Single
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.MesOutput
import ru.valledex.lkkcomu.model.pojo.`in`.MoeOutput
import ru.valledex.lkkcomu.model.pojo.`in`.TkoOutput
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

interface AccountRepository {
    /**
     * InfoViewModel takes the first data row of its Example as the new account.
     */
    fun addDefaultAccount(): Single<Example>
    fun getMoeBalance(account: Account): Single<MoeOutput>
    fun getMesBalance(account: Account): Single<MesOutput>
    fun moeBalance(session: String, vlAttribute: String): Single<MoeOutput>
    fun getTkoBalance(account: Account?): Single<TkoOutput>
    fun tkoBalance(session: String?, vlAttribute: String?): Single<TkoOutput>
    fun mesBalance(session: String, vlAttribute: String): Single<MesOutput>
}
