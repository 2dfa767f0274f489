package app.storage.prefs

import android.content.Context
import app.cabinet.client.data.prefs.AppPreferences
import app.client.core.data.AuthorizationRepository
import app.domain.AppSettingsProvider
import com.google.gson.Gson
import ru.valledex.lkkcomu.model.pojo.`in`.Account

/** The session a sign-in stores, the current account and the payment page link still to open. */
class AppPrefsManager(context: Context) : AppSettingsProvider, AppPreferences, AuthorizationRepository {
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    override fun getSession(): String = prefs.getString(SESSION, "").orEmpty()

    var account: Account?
        get() = prefs.getString(ACCOUNT, null)?.let { Gson().fromJson(it, Account::class.java) }
        set(value) = prefs.edit().putString(ACCOUNT, Gson().toJson(value)).apply()

    fun setPaymentLink(link: String) = prefs.edit().putString(PAYMENT_LINK, link).apply()

    /** Gives the link once: reading it removes it. */
    override fun getPaymentLink(): String? =
        prefs.getString(PAYMENT_LINK, null).also { prefs.edit().remove(PAYMENT_LINK).apply() }

    private companion object {
        const val SESSION = "session"
        const val ACCOUNT = "account"
        const val PAYMENT_LINK = "payment_link"
    }
}
