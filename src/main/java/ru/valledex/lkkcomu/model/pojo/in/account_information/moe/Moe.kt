/*
 * Three classes with no members and no base type.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.account_information.moe

class MoeContractsInfo
class MoeCountersInfo
class MoeCountersInfoExample
