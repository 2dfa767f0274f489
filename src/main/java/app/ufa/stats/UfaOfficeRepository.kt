/*
 * Fetches offices from OfficeService with the current session and unwraps the response with
 * BaseResponse.fetchResult. It then turns the contacts of the first result into Office objects
 * tagged Provider.UFA.
 */
package app.ufa.stats

import app.data.network.mapper.toOffice
import app.domain.AppSettingsProvider
import app.ufa.office.OfficeRepository
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.model.response.common.BaseResponse
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.entity.office.Office
import ru.valledex.lkkcomu.ufa.data.service.OfficeService

class UfaOfficeRepository(private val officeService: OfficeService, private val sessionProvider: AppSettingsProvider) : OfficeRepository {

    /**
     * An empty result list makes first() throw, so the Single fails.
     */
    override fun getOffices(): Single<List<Office>> =
        officeService.getUfaOffices(getSession())
            .compose(BaseResponse.fetchResult())
            .map { officeResponse ->
                officeResponse.first().contacts
                    .map { it.toOffice(Provider.UFA) }
            }

    fun getSession(): String = sessionProvider.getSession()
}
