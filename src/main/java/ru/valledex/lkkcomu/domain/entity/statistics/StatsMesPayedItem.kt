/*
 * One statistics payment: its date as text and its sum.
 */
package ru.valledex.lkkcomu.domain.entity.statistics

class StatsMesPayedItem(val date: String, val sum: Double)
