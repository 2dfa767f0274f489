/*
 * Two classes with no members and no base type.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.account_information.tko

class TkoContractsInfo
class TkoCountersInfoExample
