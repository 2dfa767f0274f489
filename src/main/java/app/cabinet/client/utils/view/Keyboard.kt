/*
 * Asks the input method to show the keyboard for the view, which should already hold input focus.
 */
package app.cabinet.client.utils.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun showInputSoftKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
