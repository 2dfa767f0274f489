package core.utils.view

import android.view.View

object ViewVisibilityUtils {
    /** Hidden views take no room. */
    fun setVisible(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** Hidden views keep their room. */
    fun setShown(view: View, isShown: Boolean) {
        view.visibility = if (isShown) View.VISIBLE else View.INVISIBLE
    }
}
