/*
 * Exercises the payment flow of the main activity against the local stub server. Each test reaches
 * the payment screen through openPayment, fills and submits the form through pay, then checks two
 * things: the orders the stub recorded and the pages handed to the browser. The base class resets
 * the stub before every test, so orders starts empty each time. Browser checks read the
 * application's next started activity, and each read takes one intent off the queue, so
 * consecutive reads see consecutive launches.
 */
package ru.valledex.lkcomu_ufa

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.cabinet.client.flavor.region.screens.info.page.InfoFragment
import app.cabinet.client.flavor.region.screens.payment.PaymentFragment
import app.storage.prefs.AppPrefsManager
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.valledex.lkkcomu.ufa.view.user_main_screen.UfaUserProfileActivity

class PaymentTest : LkkTest() {
    private lateinit var main: UfaUserProfileActivity

    /**
     * Null until a fragment is attached to fragmentHost, hence the null-safe and !! uses below.
     */
    private val screen get() = main.supportFragmentManager.findFragmentById(R.id.fragmentHost)
    /**
     * Each read removes the intent it returns, so reading twice gives the next launch or null; it
     * is not a peek.
     */
    private val browser get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun <T : View> view(id: Int): T = main.findViewById(id)

    /** From the accounts page to the payment screen, once it shows its data. */
    private fun openPayment(activity: UfaUserProfileActivity = launchMain()) {
        main = activity
        // Safe calls let the check run before the accounts page has inflated; the button turns
        // enabled only once the account data has loaded.
        waitUntil { view<Button>(R.id.infoPayButton)?.isEnabled == true }
        view<Button>(R.id.infoPayButton).performClick()
        // The sum field is prefilled from the server, for example "832.00", so a non-empty value
        // marks the payment screen as ready.
        waitUntil { view<EditText>(R.id.paymentSumInput)?.text?.isNotEmpty() == true }
    }

    /**
     * A null email or phone leaves that field untouched; a phone first selects the phone radio, so
     * the phone becomes the chosen contact.
     */
    private fun pay(sum: String, email: String?, phone: String? = null, confirmed: Boolean = true) {
        view<EditText>(R.id.paymentSumInput).setText(sum)
        email?.let { view<EditText>(R.id.paymentEmailInput).setText(it) }
        phone?.let { view<RadioButton>(R.id.paymentPhoneRadio).performClick(); view<EditText>(R.id.paymentPhoneInput).setText(it) }
        // Set directly rather than clicked, so passing false reliably gives an unconfirmed form.
        view<SwitchCompat>(R.id.paymentConfirmSwitch).isChecked = confirmed
        view<Button>(R.id.paymentButton).performClick()
    }

    @Test
    fun accountPageOpensPaymentWithoutBottomNavigation() {
        main = launchMain()
        waitUntil { view<Button>(R.id.infoPayButton).isEnabled }
        // Texts come from the stub's demo account: number 0201234567 with 832.00 due.
        assertEquals(listOf("Лицевой счёт 0201234567", "К оплате: 832.00 ₽", "Оплатить без комиссии"), texts(screen!!.requireView()))
        assertEquals("0201234567", get<AppPrefsManager>().account!!.nnLs)
        openPayment(main)
        assertTrue(screen is PaymentFragment)
        // The payment screen hides the bottom navigation while it is shown.
        assertEquals(View.GONE, view<View>(R.id.bottomNavigationView).visibility)
    }

    @Test
    fun paymentScreenShowsDataDialogRadiosAndBack() {
        openPayment()
        assertEquals("Лицевой счёт 0201234567", texts(view(R.id.paymentAccount)).single())
        assertEquals(listOf("832.00", "demo@example.ru", "+79170000001"),
            listOf(R.id.paymentSumInput, R.id.paymentEmailInput, R.id.paymentPhoneInput).map { view<EditText>(it).text.toString() })
        view<View>(R.id.paymentInfoText).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // An error is set by hand so the next steps can show that switching contact clears it.
        view<TextInputLayout>(R.id.paymentEmailInputLayout).error = "wrong"
        view<EditText>(R.id.paymentPhoneInput).requestFocus()
        // Focusing the phone input alone switches the radio selection from e-mail to phone.
        assertEquals(false to true, view<RadioButton>(R.id.paymentEmailRadio).isChecked to view<RadioButton>(R.id.paymentPhoneRadio).isChecked)
        assertNull(view<TextInputLayout>(R.id.paymentEmailInputLayout).error)
        view<RadioButton>(R.id.paymentEmailRadio).performClick()
        assertTrue(view<EditText>(R.id.paymentEmailInput).hasFocus())
        val toolbar = view<Toolbar>(R.id.paymentToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        waitUntil { screen is InfoFragment }
    }

    @Test
    fun payChecksConfirmationAndFields() {
        openPayment()
        pay("100", null, confirmed = false)
        waitUntil { texts(main.window.decorView).contains("Подтвердите, что данные верны") }
        pay("0", null)
        waitUntil { view<EditText>(R.id.paymentSumInput).error == "Сумма должна быть больше нуля" }
        pay("100", "demo@")
        waitUntil { view<TextInputLayout>(R.id.paymentEmailInputLayout).error == "Неверный e-mail" }
        pay("100", null, "12345")
        waitUntil { view<TextInputLayout>(R.id.paymentPhoneInputLayout).error == "Неверный номер телефона" }
        assertTrue(stub.orders.isEmpty())
    }

    @Test
    fun goodPaymentRegistersOpensPageAndReturns() {
        openPayment()
        // A comma decimal is sent as "150.5", which the expected order below shows.
        pay("150,5", "me@example.ru")
        waitUntil { stub.orders.isNotEmpty() && screen is InfoFragment }
        // With e-mail chosen and no phone typed, the phone is sent as an empty string.
        assertEquals(mapOf("id_service" to "7001", "kd_provider" to "109", "sm_total" to "150.5", "nm_email" to "me@example.ru", "nn_phone" to ""), stub.orders.single())
        // The stub numbers orders from one, so the first order's page has id=1 and echoes the sum.
        assertEquals("http://localhost:8321/pay?id=1&sum=150.5", browser.dataString)
    }

    @Test
    fun redirectLinkOpensOnceOnPaymentScreen() {
        openPayment()
        pay("10", "me@example.ru")
        waitUntil { screen is InfoFragment }
        // Discards the pay-page launch so the later read sees only the redirect link.
        browser // the pay page
        // Simulates the return deep link after a successful payment; the app keeps the link in the
        // payment_link preference until the payment screen opens it.
        mainController.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("lkkufa://payment?back_url_s=1")))
        val prefs = main.getSharedPreferences("app_prefs", 0)
        waitUntil { prefs.contains("payment_link") }
        openPayment(main)
        waitUntil { !prefs.contains("payment_link") }
        // One order exists, so the stub's success link points to pay/1.
        assertEquals("http://localhost:8321/pay/1/success", browser.dataString)
        // A pause and resume must not reopen the link, because it was removed from preferences
        // once used.
        mainController.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(browser)
    }
}
