/*
 * Collects the form fields of an account addition, keyed by the server's field names.
 */
package app.ufa.account

import ru.valledex.lkkcomu.model.pojo.`in`.Account

/** The form fields of an account addition. */
class AccountAdditionQuery {
    val fields = HashMap<String, String>()

    fun setSession(session: String) {
        fields["session"] = session
    }

    fun setAccountToAdd(account: Account?, provider: String) {
        fields["kd_provider"] = provider
        // kd_provider is set in every case, but nn_ls is left out when the account or its number
        // is null.
        account?.nnLs?.let { fields["nn_ls"] = it }
    }
}
