package ru.valledex.lkkcomu.domain.entity.counter

class IndicationCounterEntity(val idCounter: Int?, val header: String, val lastIndication: Double?, val lastIndicationDate: String?)
