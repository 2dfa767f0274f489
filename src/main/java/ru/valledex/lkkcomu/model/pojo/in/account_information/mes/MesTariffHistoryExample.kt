/*
 * The tariff history reply, whose rows arrive as Example's generic Element rows.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.account_information.mes

import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

class MesTariffHistoryExample : Example()
