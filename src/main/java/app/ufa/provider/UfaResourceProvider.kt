/*
 * Provides Ufa branding resources: the same logo drawable whatever index is passed, a fixed auth
 * logo, and the assessment redirect scheme string read through Context.
 */
package app.ufa.provider

import android.content.Context
import app.domain.resources.ResourceProvider
import ru.valledex.lkcomu_ufa.R

class UfaResourceProvider(
    private val context: Context
) : ResourceProvider {
    override fun getLogo(index: Int) = R.drawable.ic_logo_bes

    override fun getAssessmentRedirectScheme() = context.getString(R.string.ufa_assessment_redirect_scheme)

    override fun getAuthLogo() = R.drawable.ic_auth_logo
}
