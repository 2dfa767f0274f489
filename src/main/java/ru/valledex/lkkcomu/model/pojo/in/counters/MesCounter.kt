/*
 * Gson fills the val fields of this counter row. headerDescription and vlIndication are var, so
 * the app can set them after parsing, for example the new reading.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.counters

class MesCounter {
    val idCounter: Int? = null
    val nmMeter: String? = null
    val nmMpi: String? = null
    val vlLastIndication: Double? = null
    val vlTariff: Double? = null
    var headerDescription: String? = null
    /** The new reading the user enters. */
    var vlIndication: Double? = null
}

class MesCountersExample(val data: List<MesCounter>?)
