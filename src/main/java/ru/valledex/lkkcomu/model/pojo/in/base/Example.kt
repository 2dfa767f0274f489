package ru.valledex.lkkcomu.model.pojo.`in`.base

/** A server reply: its rows come in data, a refusal in success and errText. */
open class Example {
    val success: Boolean? = null
    val errText: String? = null
    val data: MutableList<Element>? = null
}

/** The generic reply row; each reply fills the fields it has. */
class Element {
    val nmResult: String? = null
    val kdResult: Int? = null
    val smCharge: Double? = null
    val payLinkMes: String? = null
    val nmEmail: String? = null
    val nnPhone: String? = null
    val idService: Int? = null
    val kdProvider: Int? = null
    val nnLs: String? = null
    val vlProvider: String? = null
    val smBalance: Double? = null
    val dtPeriod: String? = null
    val vlTariff: Double? = null
    val vlIndication: Double? = null
    val vlConsumption: Double? = null

    fun isSuccess() = kdResult == 0
}
