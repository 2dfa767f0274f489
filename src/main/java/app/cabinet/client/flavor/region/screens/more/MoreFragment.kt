/*
 * Shows the "more" tab screen and makes its one button open the account log-on page in an external
 * browser. The view binding is created in onSetupView and cleared in onDestroyView.
 * setupClickListeners, called from onViewCreated, needs _binding to be set by then, because the
 * binding getter throws when it is null.
 */
package app.cabinet.client.flavor.region.screens.more

import android.os.Bundle
import android.view.View
import app.cabinet.client.common.base.BaseFragment
import app.cabinet.client.common.base.BottomTabScreen
import app.cabinet.client.common.base.RootScreen
import app.cabinet.client.common.tools.browser.ExternalBrowserHelper
import ru.valledex.lkcomu_ufa.databinding.FragmentMoreBinding
import ru.valledex.lkcomu_ufa.R

class MoreFragment : BaseFragment(), BottomTabScreen, RootScreen {

    private var _binding: FragmentMoreBinding? = null

    /**
     * Throws IllegalArgumentException if read while _binding is null, which is the case before
     * onSetupView and after onDestroyView.
     */
    val binding get() = requireNotNull(_binding)

    companion object {
        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }

    private fun openLogOnSite(view: View) = requireContext().let { context ->
        ExternalBrowserHelper.openExternalBrowser(context, "https://cabinet.example/Account/LogOn")
    }

    fun setupClickListeners() {
        binding.logOnButton.setOnClickListener { openLogOnSite(it) }
    }

    override fun onSetupView() {
        super.onSetupView()
        _binding = FragmentMoreBinding.bind(requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may stay alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_more
    }

}
