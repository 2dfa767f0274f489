/*
 * Names the payment form input that a validation error belongs to.
 */
package app.cabinet.client.domain.validation

enum class ValidationField { PAYMENT_SUM, PAYMENT_EMAIL, PAYMENT_PHONE }
