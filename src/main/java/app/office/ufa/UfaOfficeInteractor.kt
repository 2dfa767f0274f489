/*
 * Loads the UFA office list, fills in each office's distance from the current location when one is
 * set, and publishes the list through the inherited relay.
 */
package app.office.ufa

import app.client.core.data.AuthorizationRepository
import app.client.core.domain.BaseInteractor
import app.ufa.office.OfficeRepository
import io.reactivex.Completable
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office

class UfaOfficeInteractor(
    private val officeRepository: OfficeRepository,
    private val authorizationRepo: AuthorizationRepository
) : BaseInteractor() {
    override fun getProvider(): Provider = Provider.UFA

    /**
     * The provider argument is not used; the list is handled only for its side effects, so the
     * caller sees just completion or failure.
     */
    override fun loadOffices(provider: Provider): Completable {
        return officeRepository.getOffices()
            .map { onOfficesLoaded(it) }
            .ignoreElement()
    }

    private fun onOfficesLoaded(officeList: List<Office>) {
        // Clearing first makes each load replace the previous list instead of appending to it.
        offices.clear()
        val location: Location = locationRelay.value
        // Distances are only computed when a location is known
        if (location.lat != 0.0 && location.lon != 0.0) {
            officeList.forEach { it.distance = location.calculateDistance(it.location) }
        }
        offices.addAll(officeList)
        officesRelay.accept(offices)
    }
}
