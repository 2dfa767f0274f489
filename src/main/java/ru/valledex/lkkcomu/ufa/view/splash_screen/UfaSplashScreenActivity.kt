/*
 * Supplies the shared splash screen with this app's logo drawable.
 */
package ru.valledex.lkkcomu.ufa.view.splash_screen

import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.view.splash_screen.SplashScreenActivity

class UfaSplashScreenActivity : SplashScreenActivity() {
    override fun logoResId(): Int = R.drawable.ic_logo_bes
}
