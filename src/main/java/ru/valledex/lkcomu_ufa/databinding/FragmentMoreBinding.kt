package ru.valledex.lkcomu_ufa.databinding

import android.view.View
import android.widget.Button
import ru.valledex.lkcomu_ufa.R

// The view binding of fragment_more.xml, written by hand: the Maven build has no view binding generator.
class FragmentMoreBinding(val root: View, val logOnButton: Button) {
    companion object {
        fun bind(view: View) = FragmentMoreBinding(view, view.findViewById(R.id.logOnButton))
    }
}
