/*
 * Hosts the main screen's tabs and takes the redirect back from the payment page. onCreate first
 * makes this activity the router's host, then lets the subclass build its content, reports
 * navigation ready, and checks the launch intent. onNewIntent checks later intents the same way. A
 * matching redirect goes to the payment interactor on an io thread, and its subscription is kept
 * in disposables, which onDestroy clears before dropping the host.
 */
package ru.valledex.lkkcomu.view.user_main_screen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cabinet.client.common.tools.screens.AccountsScreen
import app.cabinet.client.common.tools.screens.LinkScreen
import app.cabinet.client.common.tools.screens.Screen
import app.cabinet.client.domain.flow.AppRouter
import app.cabinet.client.domain.flow.payment.PaymentInteractor
import app.cabinet.client.flavor.region.screens.more.MoreFragment
import app.cabinet.client.flavor.region.screens.offices.list.LocationFragment
import app.client.core.domain.Logger
import app.domain.resources.ProviderSitesProvider
import app.domain.resources.ResourceProvider
import core.navigation.host.NavigationHost
import core.navigation.tabs.MainTab
import core.view.profile.ProfileFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import ru.valledex.lkkcomu.domain.interactor.payment.PaymentRedirect

/** The main screen: the tabs, and the way back from the payment page. */
abstract class CommonUserProfileActivity : AppCompatActivity(), NavigationHost {

    private val router: AppRouter by inject()

    private val paymentInteractor: PaymentInteractor by inject()

    private val sitesProvider: ProviderSitesProvider by inject()

    private val resourceProvider: ResourceProvider by inject()

    private val disposables = CompositeDisposable()

    abstract fun setupContent(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router holds this host from here until onDestroy, and both setupContent and
        // onNavigationReady run after it is set.
        router.host = this
        setupContent(savedInstanceState)
        onNavigationReady()
        // The launch intent itself may be the redirect, when the payment page starts this activity
        // fresh.
        handleRedirect(intent)
    }

    /**
     * Only the delivered intent is checked here; the activity's stored intent stays the earlier
     * one, because setIntent is not called.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleRedirect(intent)
    }

    override fun onDestroy() {
        // Clearing disposes any redirect that is still being handed over.
        disposables.clear()
        // Another instance may already have become the host, so the host is cleared only while it
        // is still this one, which leaves a newer host in place.
        if (router.host === this) router.host = null
        super.onDestroy()
    }

    fun openTab(tab: MainTab) {
        selectTab(tab)
        // Every tab except ASK_QUESTION replaces the root screen. ASK_QUESTION instead pushes a
        // link screen over the current one.
        when (tab) {
            MainTab.ACCOUNTS -> router.newRootScreen(AccountsScreen())
            MainTab.OFFICES -> router.newRootScreen(Screen(LocationFragment::newInstance))
            MainTab.MORE -> router.newRootScreen(Screen(MoreFragment::newInstance))
            MainTab.PROFILE -> router.newRootScreen(Screen(::ProfileFragment))
            // getSites() must not be empty, because first() throws NoSuchElementException on an
            // empty list.
            MainTab.ASK_QUESTION -> router.navigateTo(LinkScreen(sitesProvider.getSites().first().url))
        }
    }

    /** The payment page comes back with the redirect scheme; the page it leads to is kept for the payment screen. */
    private fun handleRedirect(intent: Intent?) {
        if (intent?.action == Intent.ACTION_VIEW && intent.scheme == resourceProvider.getAssessmentRedirectScheme()) {
            // A success needs no action here, and a failure is only logged by its message.
            disposables.add(
                paymentInteractor.onRedirect(PaymentRedirect(intent.dataString))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Logger.e(it.message.orEmpty()) })
            )
        }
    }
}
