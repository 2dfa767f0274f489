/*
 * Checks that launching the app lands on the accounts tab with the info page in the fragment host,
 * and that the stub's account and amount due appear.
 */
package ru.valledex.lkcomu_ufa

import app.cabinet.client.flavor.region.screens.info.page.InfoFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : LkkTest() {
    @Test
    fun launcherOpensMainScreenOnAccountsTab() {
        val main = launchMain()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.fragmentHost) is InfoFragment }
        assertEquals(R.id.nav_main_accounts, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        // This waits because the account text appears only after the stub replies. The 832.00 is
        // the stub balance shown with two decimals.
        waitUntil { texts(main.window.decorView).any { it.startsWith("Лицевой счёт 0201234567") } }
        assertTrue(texts(main.window.decorView).contains("К оплате: 832.00 ₽"))
    }
}
