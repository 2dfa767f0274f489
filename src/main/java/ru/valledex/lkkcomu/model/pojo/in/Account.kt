package ru.valledex.lkkcomu.model.pojo.`in`

import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

class Account(val idService: Int?, val kdProvider: Int, val nnLs: String?, val vlProvider: String?) {
    val vlProviderCleared: String get() = vlProvider.orEmpty()
}

class MesOutput : Example() {
    /** What the balance rows say is to be paid. */
    fun amountDue() = data.orEmpty().sumOf { it.smBalance ?: 0.0 }
}

class MoeOutput
class TkoOutput
