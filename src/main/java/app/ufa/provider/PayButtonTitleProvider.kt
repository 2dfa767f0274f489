/*
 * Chooses the payment button label from an account's kdProvider, reading the string from Android
 * resources through the supplied Context.
 */
package app.ufa.provider

import android.content.Context
import app.domain.PayButtonTitleSource
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.model.pojo.`in`.Account

class PayButtonTitleProvider(
    private val context: Context
) : PayButtonTitleSource {

    override fun getPayButtonTitle(account: Account): String {
        return when (account.kdProvider) {
            // An account whose kdProvider equals 5 gets the pay-without-commission text.
            5 -> context.getString(R.string.pay_without_comission)
            else -> throw NotImplementedError("Payment button title not implemented for ${account.kdProvider} provider ")
        }
    }
}
