/*
 * One bill: its period, its sum, and a document link that may be missing.
 */
package ru.valledex.lkkcomu.domain.entity.bills_indications_details

class MesBillsData(val period: String, val sum: Double, val link: String?)
