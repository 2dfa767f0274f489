/*
 * Opens a URL in whatever app handles ACTION_VIEW; NEW_TASK lets a non-activity context start it.
 */
package app.cabinet.client.common.tools.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object ExternalBrowserHelper {
    fun openExternalBrowser(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
