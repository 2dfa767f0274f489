package app.cabinet.res.views.binding

import android.view.View
import android.widget.Button
import ru.valledex.lkcomu_ufa.R

class FragmentMoreBinding(val root: View, val logOnButton: Button) {
    companion object {
        fun bind(view: View) = FragmentMoreBinding(view, view.findViewById(R.id.logOnButton))
    }
}
