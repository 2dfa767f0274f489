/*
 * Shows offices in a RecyclerView as plain text rows of name, address and distance. The view model
 * belongs to the activity, so the offices load once and every fragment of that activity shares the
 * same instance. The fragment observes only the message Event, so load errors show through the
 * default Snackbar and success shows nothing. OfficesAdapter holds the rows and redraws all of
 * them on each change.
 */
package app.cabinet.client.common.features.offices.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cabinet.client.common.base.BaseFragment
import app.cabinet.client.common.base.BottomTabScreen
import app.cabinet.client.common.base.RootScreen
import app.cabinet.client.common.features.offices.OfficesViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office

/** The offices list; errors in loading it show as a message. */
abstract class BaseOfficesFragment : BaseFragment(), BottomTabScreen, RootScreen {

    private val officesViewModel by viewModel<OfficesViewModel>(owner = { ViewModelOwner.from(requireActivity()) })

    override fun getLayoutId() = R.layout.fragment_offices

    /**
     * Valid only after onSetupView has set the adapter; before that, the cast fails.
     */
    fun requireAdapter() = requireView().findViewById<RecyclerView>(R.id.officesList).adapter as OfficesAdapter

    override fun onSetupView() {
        requireView().findViewById<RecyclerView>(R.id.officesList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OfficesAdapter()
        }
        observeEvents(officesViewModel.getMessageLive())
    }
}

class OfficesAdapter : RecyclerView.Adapter<OfficesAdapter.Holder>() {

    private var items = listOf<Office>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setItems(items: List<Office>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** The distances come with the offices from the interactor, measured from this location; the rows are redrawn. */
    fun setLocation(location: Location) = notifyDataSetChanged()

    /**
     * Each row is a bare TextView, with its padding given in pixels.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val office = items[position]
        // The distance is divided by 1000 before formatting; a null distance is dropped by
        // listOfNotNull, leaving only name and address.
        val distance = office.distance?.let { holder.text.context.getString(R.string.office_distance, it / 1000) }
        holder.text.text = listOfNotNull(office.name, office.address, distance).joinToString("\n")
    }

    override fun getItemCount() = items.size
}
