package app.cabinet.client.common.tools.screens

import androidx.fragment.app.Fragment
import app.cabinet.client.flavor.region.screens.info.page.InfoFragment
import app.cabinet.client.flavor.region.screens.payment.PaymentFragment

/** A place the router goes to: a fragment, or with none a page in the browser. */
open class Screen(val createFragment: (() -> Fragment)? = null) {
    val key: String get() = javaClass.name
}

class AccountsScreen : Screen(InfoFragment::newInstance)

class PaymentScreen : Screen(PaymentFragment::newInstance)

class LinkScreen(val uri: String) : Screen()
