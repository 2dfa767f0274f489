/*
 * host must be set to a FragmentActivity before any call, since each method reaches the fragment
 * manager through it. Back stack entries are named by the screen key, the screen's class name,
 * which backTo searches for.
 */
package app.cabinet.client.domain.flow

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.cabinet.client.common.tools.browser.ExternalBrowserHelper
import app.cabinet.client.common.tools.screens.LinkScreen
import app.cabinet.client.common.tools.screens.Screen
import core.navigation.host.NavigationHost

/** Moves between screens in the fragment container of the current NavigationHost. */
class AppRouter {
    var host: NavigationHost? = null

    private val activity get() = host as FragmentActivity
    private val fragments get() = activity.supportFragmentManager

    fun navigateTo(screen: Screen) {
        val fragment = screen.createFragment?.invoke()
        if (fragment == null) {
            // A screen with no fragment must be a LinkScreen; it opens in the browser and leaves
            // the back stack alone.
            ExternalBrowserHelper.openExternalBrowser(activity, (screen as LinkScreen).uri)
            return
        }
        fragments.beginTransaction().replace(host!!.fragmentContainerId(), fragment).addToBackStack(screen.key).commit()
    }

    fun newRootScreen(screen: Screen) {
        // Pops every entry, then adds the root without a back stack entry, so exit on it finishes
        // the activity.
        fragments.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragments.beginTransaction().replace(host!!.fragmentContainerId(), screen.createFragment!!()).commit()
    }

    /** Back to the screen where it is in the back stack, else to it as the new root. */
    fun backTo(screen: Screen) {
        if ((0 until fragments.backStackEntryCount).any { fragments.getBackStackEntryAt(it).name == screen.key }) {
            // Flag 0 keeps the found entry: with Accounts, Payment, then another screen stacked,
            // backTo(PaymentScreen()) pops only the last one.
            fragments.popBackStack(screen.key, 0)
        } else {
            newRootScreen(screen)
        }
    }

    fun exit() {
        if (fragments.backStackEntryCount > 0) fragments.popBackStack() else activity.finish()
    }
}
