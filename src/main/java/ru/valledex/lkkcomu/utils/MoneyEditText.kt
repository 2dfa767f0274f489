package ru.valledex.lkkcomu.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.Locale

/** An amount of money, with a comma or a point before the kopecks. */
class MoneyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    var value: Double?
        get() = text?.toString()?.replace(',', '.')?.toDoubleOrNull()
        set(value) = setText(value?.let { String.format(Locale.US, "%.2f", it) })
}
