/*
 * Office list screen that passes an OfficesViewModel's offices and current location to the list
 * adapter. The view model is scoped to the hosting activity, so any fragment of that activity that
 * requests it the same way shares the same data. Both observers follow viewLifecycleOwner and
 * ignore null values.
 */
package app.cabinet.client.flavor.region.screens.offices.list

import app.cabinet.client.common.features.offices.OfficesViewModel
import app.cabinet.client.common.features.offices.list.BaseOfficesFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class LocationFragment : BaseOfficesFragment() {

    companion object {
        fun newInstance(): LocationFragment {
            return LocationFragment()
        }
    }

    val viewModel by viewModel<OfficesViewModel>(owner = { ViewModelOwner.from(requireActivity()) })

    override fun onSetupView() {

        super.onSetupView()

        viewModel.getOffices().observe(viewLifecycleOwner) {
            it?.let {
                requireAdapter().setItems(it)
            }
        }

        viewModel.getLocation().observe(viewLifecycleOwner) {
            it?.let {
                requireAdapter().setLocation(it)
            }
        }
    }
}
