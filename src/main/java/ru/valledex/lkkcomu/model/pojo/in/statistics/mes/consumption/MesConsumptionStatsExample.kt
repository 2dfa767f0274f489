/*
 * The consumption statistics reply, where each row's figure sits in Element's vlConsumption.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes.consumption

import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

class MesConsumptionStatsExample : Example()
