/*
 * Loads the offices once per view model and mirrors the interactor's office and location relays
 * into LiveData. The load's own outcome, Unit or error, goes to the message EventLiveData. Relay
 * values may arrive on any thread, so they go in with postValue.
 */
package app.cabinet.client.common.features.offices

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cabinet.client.common.base.BaseViewModel
import app.cabinet.client.common.base.EventLiveData
import app.cabinet.client.common.base.completeInto
import app.client.core.domain.interactor.office.OfficeInteractor
import app.domain.office.OfficeLocationProvider
import ru.valledex.lkkcomu.domain.entity.office.Location
import ru.valledex.lkkcomu.domain.entity.office.Office

class OfficesViewModel(interactor: OfficeInteractor, locationProvider: OfficeLocationProvider, app: Application) : BaseViewModel(app) {

    private val offices = MutableLiveData<List<Office>>()

    private val location = MutableLiveData<Location>()

    private val messageLiveData = EventLiveData<Unit>()

    /** The device's location goes in first, so that the offices load with their distances. */
    init {
        // A null location leaves the relay holding whatever it already had.
        locationProvider.getLocation()?.let { interactor.locationRelay.accept(it) }
        addDisposable(interactor.officesRelay.subscribe { offices.postValue(it) })
        addDisposable(interactor.locationRelay.subscribe { location.postValue(it) })
        addDisposable(interactor.loadOffices(interactor.getProvider()).completeInto(messageLiveData))
    }

    fun getOffices(): LiveData<List<Office>> = offices

    fun getLocation(): LiveData<Location> = location

    fun getMessageLive(): EventLiveData<Unit> = messageLiveData
}
