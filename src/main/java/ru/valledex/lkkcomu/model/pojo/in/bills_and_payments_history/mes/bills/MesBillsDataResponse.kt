/*
 * A bill row as the server sends it, with every field nullable.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.bills_and_payments_history.mes.bills

class MesBillsDataResponse(val dtPeriod: String?, val smTotal: Double?, val nmLink: String?)
