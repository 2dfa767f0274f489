/*
 * Shared base for office interactors, plus an error logger.
 */
package app.client.core.domain

import android.util.Log
import app.client.core.domain.interactor.office.OfficeInteractor
import com.jakewharton.rxrelay2.BehaviorRelay
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office

abstract class BaseInteractor : OfficeInteractor {
    protected val offices = mutableListOf<Office>()
    /**
     * Starts at (0, 0), so subscribers get a value at once; officesRelay has none until the first
     * list arrives.
     */
    override val locationRelay: BehaviorRelay<Location> = BehaviorRelay.createDefault(Location(0.0, 0.0))
    override val officesRelay: BehaviorRelay<List<Office>> = BehaviorRelay.create()
}

object Logger {
    fun e(message: String) {
        // Logs at error level under the tag "lkk".
        Log.e("lkk", message)
    }
}
