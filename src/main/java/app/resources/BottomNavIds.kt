package app.resources

import ru.valledex.lkcomu_ufa.R

object BottomNavIds {
    val bottomNavigationView = R.id.bottomNavigationView
}
