/*
 * Loads the list of offices as one asynchronous result.
 */
package app.ufa.office

import io.reactivex.Single
import ru.valledex.lkkcomu.domain.entity.office.Office

interface OfficeRepository {
    fun getOffices(): Single<List<Office>>
}
