/*
 * Supplies four fixed integer icon identifiers through IconIdProvider, each getter returning its
 * matching private constant unchanged.
 */
package app.ufa.provider

import app.domain.IconIdProvider

class UfaIconIdProvider : IconIdProvider {
private val firstCode = 125

private val secondCode = 332

private val thirdCode = 333

private val fourthCode = 339

override fun fourthIconId() = fourthCode

override fun firstIconId() = firstCode

override fun secondIconId() = secondCode

override fun thirdIconId() = thirdCode
}
