/*
 * Lists the provider websites for the Ufa build as a single Site, holding the Ufa provider name,
 * the Provider.UFA entry and the site string, with both strings read from resources through
 * Context.
 */
package app.ufa.provider

import android.content.Context
import app.domain.resources.ProviderSitesProvider
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.resources.Site

class UfaProviderSitesProvider(
    private val context: Context
) : ProviderSitesProvider {

    override fun getSites(): List<Site> {
        return listOf(
            Site(
                context.getString(R.string.ufa_provider_name),
                Provider.UFA,
                context.getString(R.string.ufa_provider_site)
            )
        )
    }
}
