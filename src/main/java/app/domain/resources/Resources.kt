/*
 * CountersResources builds counter texts from the app's string resources, while the interfaces are
 * how other code asks for logos, the payment redirect scheme, provider sites and registration
 * steps.
 */
package app.domain.resources

import android.content.Context
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.entity.registration.Registration
import ru.valledex.lkkcomu.domain.resources.Site

class CountersResources(private val context: Context) {
    /**
     * Null names are passed to the format as empty strings.
     */
    fun getFormattedMesCounterHeader(nmMeter: String?, nmMpi: String?) =
        context.getString(R.string.mes_counter_header, nmMeter.orEmpty(), nmMpi.orEmpty())

    fun getMesCounterSuccessMessage() = context.getString(R.string.mes_counter_success)
}

interface ResourceProvider {
    fun getLogo(index: Int): Int
    fun getAssessmentRedirectScheme(): String
    fun getAuthLogo(): Int
}

interface ProviderSitesProvider {
    fun getSites(): List<Site>
}

interface RegistrationStepsProvider {
    fun getRegistrationSteps(): List<Registration>
}

interface UserLocationProvider
