/*
 * A counter as screens show it: a formatted header and the last reading, or null.
 */
package ru.valledex.lkkcomu.domain.entity.counter

class IndicationCounterEntity(val header: String, val lastIndication: Double?)
