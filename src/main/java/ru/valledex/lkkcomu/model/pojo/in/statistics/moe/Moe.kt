/*
 * Two reply classes with no members and none of Example's fields.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.statistics.moe

class ChargedMoeExample
class PaymentMoeExample
