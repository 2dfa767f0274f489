/*
 * The main screen's tabs, and openTab maps each of them to a screen.
 */
package core.navigation.tabs

enum class MainTab { ACCOUNTS, OFFICES, PROFILE, ASK_QUESTION, MORE }
