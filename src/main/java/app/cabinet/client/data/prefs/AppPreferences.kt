/*
 * Gives the stored payment link, or null when none is kept.
 */
package app.cabinet.client.data.prefs

interface AppPreferences {
    fun getPaymentLink(): String?
}
