/*
 * Region info screen that adds nothing to BaseInfoFragment; newInstance only constructs it.
 */
package app.cabinet.client.flavor.region.screens.info.page

import app.cabinet.client.common.features.info.base.BaseInfoFragment

class InfoFragment : BaseInfoFragment() {

    companion object {
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }
}
