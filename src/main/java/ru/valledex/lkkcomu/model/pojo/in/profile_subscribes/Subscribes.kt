/*
 * Subscription rows, each with a nullable name and active flag, and the reply listing them.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.profile_subscribes

class ProfileSubscribeMes(val nmSubscribe: String?, val prActive: Boolean?)

class SubscribeExampleMes(val data: List<ProfileSubscribeMes>?)
