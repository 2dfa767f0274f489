/*
 * Shows the current account's number and its MES balance, and enables a pay button that leads to
 * the payment screen. InfoViewModel starts loading when it is created: it finds or creates the
 * account, then fetches the balance, and posts the pair as one Event. The fragment fills its views
 * only on data, while errors take the default Snackbar path.
 */
package app.cabinet.client.common.features.info.base

import android.app.Application
import android.widget.Button
import android.widget.TextView
import app.cabinet.client.common.base.BaseFragment
import app.cabinet.client.common.base.BaseViewModel
import app.cabinet.client.common.base.BottomTabScreen
import app.cabinet.client.common.base.EventLiveData
import app.cabinet.client.common.base.RootScreen
import app.cabinet.client.common.base.collectInto
import app.cabinet.client.common.tools.screens.PaymentScreen
import app.cabinet.client.domain.flow.AppRouter
import app.domain.PayButtonTitleSource
import app.domain.repository.AccountRepository
import app.domain.rx.flatMapExampleSuccess
import app.storage.prefs.AppPrefsManager
import io.reactivex.Single
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.MesOutput

/** The account page: the current account, its MES balance and the pay button. */
abstract class BaseInfoFragment : BaseFragment(), BottomTabScreen, RootScreen {

    private val viewModel by viewModel<InfoViewModel>()

    private val payButtonTitleSource: PayButtonTitleSource by inject()

    private val router: AppRouter by inject()

    override fun getLayoutId() = R.layout.fragment_info

    override fun onSetupView() {
        observeEvents(viewModel.state) { (account, balance) ->
            val view = requireView()
            view.findViewById<TextView>(R.id.infoAccount).text = getString(R.string.account_number, account.nnLs)
            view.findViewById<TextView>(R.id.infoBalance).text = getString(R.string.balance_due, balance.amountDue())
            view.findViewById<Button>(R.id.infoPayButton).apply {
                text = payButtonTitleSource.getPayButtonTitle(account)
                isEnabled = true
                // navigateTo adds the payment screen to the back stack, so back returns here.
                setOnClickListener { router.navigateTo(PaymentScreen()) }
            }
        }
    }
}

class InfoViewModel(prefs: AppPrefsManager, accountRepository: AccountRepository, app: Application) : BaseViewModel(app) {

    val state = EventLiveData<Pair<Account, MesOutput>>()

    /** With no stored account, the default one is added and stored first. */
    init {
        addDisposable(
            Single.defer {
                // Deferred, so the stored account is read on subscription, on the IO thread. With
                // none stored, the first data row of the new default account becomes the account,
                // with a null kdProvider taken as 0. It is stored so that later starts skip this
                // call. A null or empty data list throws and reaches the fragment as an error.
                prefs.account?.let { Single.just(it) } ?: accountRepository.addDefaultAccount().flatMapExampleSuccess().map {
                    val row = it.data!!.first()
                    Account(row.idService, row.kdProvider ?: 0, row.nnLs, row.vlProvider).also { account -> prefs.account = account }
                }
            }.flatMap { account ->
                accountRepository.getMesBalance(account).flatMapExampleSuccess().map { account to it }
            }.collectInto(state)
        )
    }
}
