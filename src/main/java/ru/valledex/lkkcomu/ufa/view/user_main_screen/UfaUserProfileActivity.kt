/*
 * Main-screen host that ties a bottom navigation bar to tabs: tapping an item calls openTab, and
 * selectTab goes the other way, checking the item for a tab opened elsewhere. LiveData from a
 * ProfileViewModel controls whether the More item is shown. setupContent must run first, since
 * every other method looks the bar up by id in the layout it inflates.
 */
package ru.valledex.lkkcomu.ufa.view.user_main_screen

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.koin.androidx.viewmodel.ext.android.viewModel

import core.presentation.profile.ProfileViewModel
import core.utils.view.ViewVisibilityUtils
import core.view.profile.ProfileScreenView
import core.navigation.host.NavigationHost
import core.navigation.tabs.MainTab

import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.ufa.view.splash_screen.UfaSplashScreenActivity
import ru.valledex.lkkcomu.view.user_main_screen.CommonUserProfileActivity

class UfaUserProfileActivity : CommonUserProfileActivity(), NavigationHost, ProfileScreenView {
    /**
     * Koin resolves this lazily on first access, which happens in setupContent.
     */
    private val viewModel by viewModel<ProfileViewModel>()
    private fun setMoreItemVisible(isVisible: Boolean) {
        val bottomNavMenu = this.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavMenu.menu.findItem(R.id.nav_main_more).isVisible = isVisible
    }
    /**
     * Always returns true, so the bar marks the tapped item as selected even when its id matches
     * no branch.
     */
    private fun handleNavItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            R.id.nav_main_accounts -> openTab(MainTab.ACCOUNTS)
            R.id.nav_main_more -> openTab(MainTab.MORE)
            R.id.nav_main_nearby -> openTab(MainTab.OFFICES)
            R.id.nav_main_profile -> openTab(MainTab.PROFILE)
            R.id.nav_main_support -> openTab(MainTab.ASK_QUESTION)
        }
        return true
    }
    /**
     * Both visibility overrides look the bar up anew and differ only in which ViewVisibilityUtils
     * method they call.
     */
    override fun setBottomNavigationVisible(isVisible: Boolean) {
        val navigation = this.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        ViewVisibilityUtils.setVisible(navigation, isVisible)
    }
    override fun setBottomNavigationShown(isVisible: Boolean) {
        val navigation = this.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        ViewVisibilityUtils.setShown(navigation, isVisible)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_user_profile)
        setupBottomNavigation()
        // Observing with the activity as owner stops the updates once it is destroyed.
        viewModel.moreItemVisibility().observe(this, { setMoreItemVisible(it) })

        // Accounts opens only on first creation; after recreation the saved state is left to
        // restore the tab.
        if (savedInstanceState == null) {
            openTab(MainTab.ACCOUNTS)
        }
    }
    /**
     * Maps a tab back to its menu id, with OFFICES mapped to the nearby item; checking the item
     * directly does not go through the selected listener, so no second openTab call results.
     */
    override fun selectTab(tab: MainTab?) {
        val navId = when (tab) {
            MainTab.ACCOUNTS -> R.id.nav_main_accounts
            MainTab.PROFILE -> R.id.nav_main_profile
            MainTab.OFFICES -> R.id.nav_main_nearby
            MainTab.ASK_QUESTION -> R.id.nav_main_support
            MainTab.MORE -> R.id.nav_main_more
            else -> -1
        }
        this.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                .menu
                .findItem(navId)
                .isChecked = true
    }

    /**
     * The three flags start the splash screen in a fresh task and clear the current one, so Back
     * cannot return to this screen.
     */
    override fun openSplashScreen() {
        Intent(this, UfaSplashScreenActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
    }

    /**
     * Without a reselected listener, the bar would call the selected listener again on reselection
     * and reopen the current tab.
     */
    private fun setupBottomNavigation() {
        // reselecting the current tab does nothing
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                .setOnNavigationItemReselectedListener { }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                .setOnNavigationItemSelectedListener { handleNavItemSelected(it) }
    }

    override fun onNavigationReady() {}

    /**
     * Both ids come from the layout inflated in setupContent.
     */
    override fun rootViewId(): Int = R.id.rootView

    override fun fragmentContainerId(): Int = R.id.fragmentHost
}
