package app.cabinet.res.views

import ru.valledex.lkcomu_ufa.R

object ViewIds {
    val paymentButton = R.id.paymentButton
    val paymentConfirmSwitch = R.id.paymentConfirmSwitch
    val paymentEmailInput = R.id.paymentEmailInput
    val paymentEmailInputLayout = R.id.paymentEmailInputLayout
    val paymentEmailRadio = R.id.paymentEmailRadio
    val paymentInfoText = R.id.paymentInfoText
    val paymentPhoneInput = R.id.paymentPhoneInput
    val paymentPhoneInputLayout = R.id.paymentPhoneInputLayout
    val paymentPhoneRadio = R.id.paymentPhoneRadio
    val paymentSumInput = R.id.paymentSumInput
    val paymentToolbar = R.id.paymentToolbar
}
