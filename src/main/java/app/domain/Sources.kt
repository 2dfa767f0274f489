/*
 * Small sources the domain asks for: the session, the pay button's title for each account, and
 * four icon ids.
 */
package app.domain

import ru.valledex.lkkcomu.model.pojo.`in`.Account

interface AppSettingsProvider {
    fun getSession(): String
}

interface PayButtonTitleSource {
    fun getPayButtonTitle(account: Account): String
}

interface IconIdProvider {
    fun firstIconId(): Int
    fun secondIconId(): Int
    fun thirdIconId(): Int
    fun fourthIconId(): Int
}
