/*
 * Contract for loading a provider's offices; offices and location are exposed as BehaviorRelays,
 * which replay their latest value to new subscribers.
 */
package app.client.core.domain.interactor.office

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import ru.valledex.lkkcomu.domain.entity.common.Provider
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office

interface OfficeInteractor {
    /** The user's location; (0, 0) while it is unknown. */
    val locationRelay: BehaviorRelay<Location>
    val officesRelay: BehaviorRelay<List<Office>>

    fun getProvider(): Provider

    fun loadOffices(provider: Provider): Completable
}
