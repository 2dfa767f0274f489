/*
 * Two reply classes with no members and none of Example's fields.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.statistics.tko

class ChargedTkoExample
class PaymentTkoExample
