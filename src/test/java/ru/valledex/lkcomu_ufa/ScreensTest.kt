/*
 * Checks the main activity's navigation against the stub: the splash logo and restart, switching
 * between bottom tabs, the More page's log-on link, the office list with and without a known
 * location, and connection failures. Most tests start through launchMain. Tap idles the main
 * looper after each click, so fragment changes have run before the assertions read the screen.
 */
package ru.valledex.lkcomu_ufa

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cabinet.client.flavor.region.screens.info.page.InfoFragment
import app.cabinet.client.flavor.region.screens.more.MoreFragment
import app.cabinet.client.flavor.region.screens.offices.list.LocationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.view.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.valledex.lkkcomu.ufa.view.splash_screen.UfaSplashScreenActivity
import ru.valledex.lkkcomu.ufa.view.user_main_screen.UfaUserProfileActivity

class ScreensTest : LkkTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun UfaUserProfileActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragmentHost)
    private fun UfaUserProfileActivity.nav() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    private fun UfaUserProfileActivity.tap(item: Int) {
        findViewById<View>(item).performClick()
        // Without idling, the fragment transaction started by the click would still be pending.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens the nearby tab and returns every text of the list in view order, including the row
     * texts that hold name, address and distance.
     */
    private fun officeRows(main: UfaUserProfileActivity): List<String> {
        main.tap(R.id.nav_main_nearby)
        val list = main.findViewById<RecyclerView>(R.id.officesList)
        waitUntil { list.childCount == 3 }
        return texts(list)
    }

    @Test
    fun splashShowsLogoAndSplashRestartClearsTask() {
        val splash = Robolectric.buildActivity(UfaSplashScreenActivity::class.java).setup().get()
        val logo = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        // The splash shows its logo as the single child of the content view, built from
        // ic_logo_bes.
        assertEquals(R.drawable.ic_logo_bes, shadowOf(logo.drawable).createdFromResId)
        val main = launchMain()
        main.openSplashScreen()
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(UfaSplashScreenActivity::class.java.name, restart.component?.className)
        // The restart carries exactly these three flags together, so the old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.flags)
    }

    @Test
    fun bottomItemsOpenTheirScreens() {
        val main = launchMain()
        val more = main.nav().menu.findItem(R.id.nav_main_more)
        // The More item stays hidden until loading succeeds, which serverErrorsShowAsMessages
        // relies on.
        waitUntil { more.isVisible }
        // Each tab must select itself, show its fragment and keep the bottom navigation visible.
        for ((item, screen) in listOf(R.id.nav_main_nearby to LocationFragment::class, R.id.nav_main_profile to ProfileFragment::class,
            R.id.nav_main_more to MoreFragment::class, R.id.nav_main_accounts to InfoFragment::class)) {
            main.tap(item)
            assertEquals(item, main.nav().selectedItemId)
            assertTrue(screen.isInstance(main.screen()))
            assertEquals(View.VISIBLE, main.nav().visibility)
        }
        val accounts = main.screen()
        main.tap(R.id.nav_main_accounts)
        // Tapping the tab already shown keeps the same fragment instance instead of replacing it.
        assertTrue(accounts === main.screen())
        main.tap(R.id.nav_main_profile)
        waitUntil { texts(main.screen()!!.requireView()) == listOf("Квитанция на e-mail: подключено\nSMS о показаниях: отключено") }
        // Support opens an external page yet still becomes the selected item.
        main.tap(R.id.nav_main_support)
        assertEquals(R.id.nav_main_support, main.nav().selectedItemId)
        assertEquals("https://ufa.example/", shadowOf(app).nextStartedActivity.dataString)
        mainController.recreate()
        // After recreation the last in-app screen, the profile, is restored rather than anything
        // tied to support.
        assertTrue(mainController.get().screen() is ProfileFragment)
    }

    @Test
    fun moreLogOnOpensSite() {
        val main = launchMain()
        main.tap(R.id.nav_main_more)
        main.findViewById<View>(R.id.logOnButton).performClick()
        assertEquals("https://cabinet.example/Account/LogOn", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun officesWithDistanceOnlyFromKnownLocation() {
        // Without location permission a row ends in the address, with no distance line.
        assertEquals("Центральный офис\nул. Ленина, 1", officeRows(launchMain())[0])
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 54.7348; longitude = 55.9579 })
        val rows = officeRows(launchMain())
        // With a last known network location each row gains a final distance line, for example 0.0
        // km for the first office and 11.8 km for the second.
        assertEquals(listOf("0.0 км", "11.8 км"), rows.take(2).map { it.substringAfterLast('\n') })
    }

    @Test
    fun serverErrorsShowAsMessages() {
        // With the stub stopped, connections fail and the error text is shown on screen.
        stopStub()
        val main = launchMain()
        waitUntil { texts(main.window.decorView).any { it.startsWith("Failed to connect to localhost") } }
        assertTrue(!main.nav().menu.findItem(R.id.nav_main_more).isVisible)
    }
}
