package ru.valledex.lkkcomu.domain.interactor.payment

/** The data of a redirect back from the payment page. */
class PaymentRedirect(val params: String?)
