/*
 * Statistics replies: charges as Example rows, a communal flag, and payment rows of date and sum.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.statistics.mes

import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

class ChargedMesExample : Example()
class MesIsCommunalItem(val prCommunal: Boolean?)
class StatsMesPayedItemResponse(val dtPay: String?, val smPay: Double?)
