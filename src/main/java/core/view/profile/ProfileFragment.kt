/*
 * Shows the user's subscriptions on the profile tab, one text line for each subscription. The view
 * model is requested with the activity as owner, so this fragment gets the activity's instance,
 * and its load runs once for that instance.
 */
package core.view.profile

import android.widget.TextView
import app.cabinet.client.common.base.BaseFragment
import app.cabinet.client.common.base.BottomTabScreen
import app.cabinet.client.common.base.RootScreen
import core.presentation.profile.ProfileViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.valledex.lkcomu_ufa.R

interface ProfileScreenView {
    fun openSplashScreen()
}

/** The profile page: the user's subscriptions. */
class ProfileFragment : BaseFragment(), BottomTabScreen, RootScreen {

    private val viewModel by viewModel<ProfileViewModel>(owner = { ViewModelOwner.from(requireActivity()) })

    override fun getLayoutId() = R.layout.fragment_profile

    override fun onSetupView() {
        observeEvents(viewModel.getSubscribes()) { subscribes ->
            requireView().findViewById<TextView>(R.id.profileSubscribes).text = subscribes.joinToString("\n") {
                // A null prActive counts as inactive. For example, two subscriptions give two
                // formatted lines joined by a newline.
                getString(if (it.prActive == true) R.string.subscribe_on else R.string.subscribe_off, it.nmSubscribe)
            }
        }
    }
}
