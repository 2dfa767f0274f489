/*
 * Payment form where the user enters an amount and picks email or phone as the contact, then
 * registers the payment through PaymentViewModel. State events fill the amount, account and both
 * contact inputs. The radios and inputs are kept in step: focusing an input selects its radio and
 * clears the other input's error. onPayButtonClicked sends only the contact whose radio is
 * checked, plus the confirmation switch. Validation failures come back through onError and appear
 * on the matching input layout. Wiring happens in onActivityCreated, and onResume posts a check
 * for a stored payment link.
 */
package app.cabinet.client.flavor.region.screens.payment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.cabinet.client.domain.flow.payment.PaymentInfo
import app.cabinet.client.domain.validation.ValidationField
import app.cabinet.client.payments.base.BasePaymentFragment
import app.cabinet.client.utils.view.showInputSoftKeyboard
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.exceptions.DataValidationException
import ru.valledex.lkkcomu.model.pojo.`in`.base.Element
import ru.valledex.lkkcomu.utils.MoneyEditText

class PaymentFragment : BasePaymentFragment() {

    override fun getLayoutId() = R.layout.fragment_payment

    /**
     * Scoped to this fragment, so each fragment instance has its own PaymentViewModel, which
     * starts loading payment data in its init block.
     */
    val viewModel by viewModel<PaymentViewModel>(owner = { ViewModelOwner.from(this) })

    override fun onElementsLoaded(elements: MutableList<Element>) {

    }

    override fun onError(throwable: Throwable) {
        // Phone and email validation errors are shown inline on their own TextInputLayout and
        // handling stops there. A sum error, any other field and any other exception all reach the
        // base onError.
        if (throwable is DataValidationException) {
            when (throwable.field) {
                ValidationField.PAYMENT_PHONE -> {
                    requireView().findViewById<TextInputLayout>(R.id.paymentPhoneInputLayout).apply {
                        isErrorEnabled = true
                        error = throwable.message
                    }
                    return
                }
                ValidationField.PAYMENT_EMAIL -> {
                    requireView().findViewById<TextInputLayout>(R.id.paymentEmailInputLayout).apply {
                        isErrorEnabled = true
                        error = throwable.message
                    }
                    return
                }
                ValidationField.PAYMENT_SUM -> {
                    super.onError(throwable)
                    return
                }
                else -> {}
            }
        }

        super.onError(throwable)
    }

    fun onBackClicked(
        view: View,
    ) {
        viewModel.goBack()
    }

    override fun onInfoDialogShown(shown: Boolean, infoDialogMessage: String) {

    }

    fun onInfoClicked(
        view: View,
    ) {
        showInfoDialog()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.paymentToolbar).setNavigationOnClickListener { onBackClicked(it) }
        requireView().findViewById<TextView>(R.id.paymentInfoText).setOnClickListener { onInfoClicked(it) }

        // A non-null result means registerPayment was called with the confirmation switch off, so
        // the user is asked to confirm instead of paying.
        viewModel.getResultLive().observe(viewLifecycleOwner) {
            it?.let {
                showConfirmationRequired()
            }
        }

        showInputSoftKeyboard(requireView().findViewById(R.id.paymentEmailInput))

        showInputSoftKeyboard(requireView().findViewById(R.id.paymentPhoneInput))

        observeEvents(viewModel.getMessageLive())

        // Each state event redraws elements, amount and account, then overwrites both contact
        // inputs with the stored contacts, replacing anything typed before that event.
        observeEvents(viewModel.getStateLive(), {
            showElements(it.elements)

            showPaymentData(it.paymentInfo)

            showAccount(it.account)

            setupAccount(it.account)

            bindAccount(it.account)

            val model = it.contacts

            requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).setText(model.email)
            requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).setText(model.phone)
        })

        setupFocusListeners()

        setupRadioListeners()
    }


    private fun setupRadioListeners() {
        requireView().findViewById<RadioButton>(R.id.paymentEmailRadio).setOnClickListener { onEmailRadioClicked(it) }
        requireView().findViewById<RadioButton>(R.id.paymentPhoneRadio).setOnClickListener { onPhoneRadioClicked(it) }
    }

    private fun setupFocusListeners() {
        requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).setOnFocusChangeListener { view, hasFocus ->
            onEmailFocusChanged(
                view,
                hasFocus
            )
        }
        requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).setOnFocusChangeListener { view, hasFocus ->
            onPhoneFocusChanged(
                view,
                hasFocus
            )
        }
    }

    /**
     * Both radios are set explicitly so that exactly one of them stays checked.
     */
    private fun selectEmailRadio() {
        requireView().findViewById<RadioButton>(R.id.paymentEmailRadio).isChecked = true
        requireView().findViewById<RadioButton>(R.id.paymentPhoneRadio).isChecked = false
    }

    private fun selectPhoneRadio() {
        requireView().findViewById<RadioButton>(R.id.paymentEmailRadio).isChecked = false
        requireView().findViewById<RadioButton>(R.id.paymentPhoneRadio).isChecked = true
    }

    /**
     * Focus moves to the email input only when the phone input holds it; if neither is focused,
     * focus stays where it is. Gaining focus then runs onEmailFocusChanged, which reselects the
     * email radio and clears the phone error.
     */
    fun onEmailRadioClicked(view: View) {
        selectEmailRadio()
        if (!requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).hasFocus()) {
            if (requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).hasFocus()) {
                requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).requestFocus()
            }
        }
    }

    fun onPhoneRadioClicked(view: View) {
        selectPhoneRadio()
        if (!requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).hasFocus()) {
            if (requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).hasFocus()) {
                requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Posting runs openPaymentLink on a later pass of the main looper, after onResume has
        // returned, so navigation does not start inside the lifecycle callback.
        Handler().post { viewModel.openPaymentLink() }
    }

    fun onEmailFocusChanged(
        view: View,
        hasFocus: Boolean
    ) {
        // Only gaining focus matters. The phone layout's error is cleared because phone is no
        // longer the chosen contact; the email layout keeps its own error until the phone input is
        // focused.
        if (hasFocus) {
            selectEmailRadio()
            val editText = requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput)
            moveCursorToEnd(editText)
            hideLayoutError(requireView().findViewById(R.id.paymentPhoneInputLayout))
        }
    }

    fun onPhoneFocusChanged(
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            selectPhoneRadio()
            val editText = requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput)
            moveCursorToEnd(editText)
            hideLayoutError(requireView().findViewById(R.id.paymentEmailInputLayout))
        }
    }

    /**
     * Перемещает каретку до конца введенного текста.
     *
     * @param editText чье поле меняем
     */
    private fun moveCursorToEnd(
        editText: AppCompatEditText
    ) {
        // lastIndex + 1 equals the text length. For example, "abc" gives 3, the position after the
        // last character, and null text gives 0.
        editText.setSelection(
            editText.text?.run { lastIndex + 1 }
                ?: 0
        )
    }

    /**
     * Убираем ошибку, когда поле вновь активировано.
     *
     * @param layout в котором находится поле.
     */
    private fun hideLayoutError(layout: TextInputLayout) {
        if (layout.error != null)
            layout.error = null
    }

    fun onPayButtonClicked(
        view: View,
    ) {
        // A null value from the sum input is stored as 0.0; the request then reads the sum back
        // through getPaymentSum.
        setPaymentSum(requireView().findViewById<MoneyEditText>(R.id.paymentSumInput).value ?: 0.0)

        // Exactly one contact is sent when one radio is checked, and both are null when neither is
        // checked. The switch state becomes isReady; false makes the view model ask for
        // confirmation instead of sending a request.
        viewModel.registerPayment(
            if (requireView().findViewById<RadioButton>(R.id.paymentEmailRadio).isChecked)
                requireView().findViewById<AppCompatEditText>(R.id.paymentEmailInput).text.toString()
            else
                null,
            if (requireView().findViewById<RadioButton>(R.id.paymentPhoneRadio).isChecked)
                requireView().findViewById<AppCompatEditText>(R.id.paymentPhoneInput).text.toString()
            else
                null,
            getPaymentSum(),
            requireView().findViewById<SwitchCompat>(R.id.paymentConfirmSwitch).isChecked
        )
    }

    private fun showPaymentData(data: PaymentInfo) {

        setPaymentSum(data.sum)

        setPaymentEnabled(true)
        updatePaymentViews()

        // The pay button gets its listener only here, so it does nothing until the first state
        // event arrives; each later event assigns the listener again.
        requireView().findViewById<Button>(R.id.paymentButton).setOnClickListener {
            onPayButtonClicked(
                view = it
            )
        }
    }

    override fun onDataLoaded() {}

    companion object {
        fun newInstance(): PaymentFragment {
            return PaymentFragment()
        }
    }
}
