package app.storage

import app.storage.prefs.AppPrefsManager
import ru.valledex.lkkcomu.model.pojo.`in`.Account

class AccountRepository(private val prefs: AppPrefsManager) {
    val session: String get() = prefs.getSession()

    /** The account the user acts on; the accounts page stores it first. */
    val accountToAct: Account get() = checkNotNull(prefs.account) { "No account is chosen" }
}
