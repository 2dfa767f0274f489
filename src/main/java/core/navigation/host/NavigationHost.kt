package core.navigation.host

import core.navigation.tabs.MainTab

/** An activity with a fragment container and a bottom navigation. */
interface NavigationHost {
    fun setBottomNavigationVisible(isVisible: Boolean)
    fun setBottomNavigationShown(isVisible: Boolean)
    fun selectTab(tab: MainTab?)
    fun onNavigationReady()
    fun rootViewId(): Int
    fun fragmentContainerId(): Int
}
