package app.util

import android.content.Context

fun Context.loadString(id: Int): String = getString(id)
