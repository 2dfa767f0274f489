/*
 * A redirect reply carrying one required result text.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.payment

class SimplePaymentRedirectResponse(val nmResult: String)
