package app.domain.repository.payment

class PaymentAddress(val email: String, val phone: String)

/** Form-encoded values, as the services send them unchanged. */
class PaymentParams(val smTotal: String, val email: String, val phone: String)

class PaymentRegisterResult(val paymentLink: String)
