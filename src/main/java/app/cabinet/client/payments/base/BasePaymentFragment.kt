/*
 * Base for payment screens: subclasses load elements and data, while this class holds the sum, the
 * enabled state and the bound account, and fills the shared views. setPaymentSum and
 * setPaymentEnabled only store values, so updatePaymentViews must run afterwards to show them.
 * bindAccount stores the account, while showAccount and setupAccount only fill views. Each view
 * helper needs the view to exist.
 */
package app.cabinet.client.payments.base

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cabinet.client.common.base.BaseFragment
import app.cabinet.client.domain.validation.ValidationField
import app.domain.PayButtonTitleSource
import org.koin.android.ext.android.inject
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.exceptions.DataValidationException
import ru.valledex.lkkcomu.model.pojo.`in`.Account
import ru.valledex.lkkcomu.model.pojo.`in`.base.Element
import ru.valledex.lkkcomu.utils.MoneyEditText

abstract class BasePaymentFragment : BaseFragment() {

    private val payButtonTitleSource: PayButtonTitleSource by inject()

    private var paymentSum = 0.0

    private var paymentEnabled = false

    /** The account being paid for. */
    protected var account: Account? = null
        private set

    abstract fun onElementsLoaded(elements: MutableList<Element>)

    abstract fun onInfoDialogShown(shown: Boolean, infoDialogMessage: String)

    abstract fun onDataLoaded()

    fun showElements(elements: MutableList<Element>) = onElementsLoaded(elements)

    fun showAccount(account: Account) {
        requireView().findViewById<TextView>(R.id.paymentAccount).text = getString(R.string.account_number, account.nnLs)
    }

    fun setupAccount(account: Account) {
        requireView().findViewById<Button>(R.id.paymentButton).text = payButtonTitleSource.getPayButtonTitle(account)
    }

    fun bindAccount(account: Account) {
        this.account = account
        // Called after the field is set, so onDataLoaded can read account.
        onDataLoaded()
    }

    fun setPaymentSum(sum: Double) {
        paymentSum = sum
    }

    fun getPaymentSum() = paymentSum

    fun setPaymentEnabled(enabled: Boolean) {
        paymentEnabled = enabled
    }

    fun updatePaymentViews() {
        requireView().findViewById<MoneyEditText>(R.id.paymentSumInput).value = paymentSum
        requireView().findViewById<Button>(R.id.paymentButton).isEnabled = paymentEnabled
    }

    fun showInfoDialog() {
        val message = getString(R.string.payment_info)
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onInfoDialogShown(false, message) }
            .show()
        // Called right after show, and the dismiss listener later reports false with the same
        // message, so a subclass can track whether the dialog is up.
        onInfoDialogShown(true, message)
    }

    fun showConfirmationRequired() = showMessage(getString(R.string.payment_confirm_required))

    /** A wrong sum is shown on the sum field. */
    override fun onError(throwable: Throwable) {
        // Only sum errors go to the field; email and phone validation errors fall through to the
        // Snackbar.
        if (throwable is DataValidationException && throwable.field == ValidationField.PAYMENT_SUM) {
            requireView().findViewById<MoneyEditText>(R.id.paymentSumInput).error = throwable.message
        } else {
            super.onError(throwable)
        }
    }
}
