/*
 * Location for the offices list and the user, taken from the device.
 */
package app.domain.office

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import app.domain.resources.UserLocationProvider
import ru.valledex.lkkcomu.domain.entity.office.Location

interface OfficeLocationProvider {
    fun getLocation(): Location?
}

/** The device's last known location, from any provider that has one. */
class DeviceLocationProvider(private val context: Context) : OfficeLocationProvider, UserLocationProvider {
    @SuppressLint("MissingPermission")
    override fun getLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(false) includes disabled providers, and one that throws is skipped. The
        // first provider in the manager's order that has a fix wins, even if it is not the newest.
        // The result is null when none has one.
        return manager.getProviders(false).asSequence()
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .firstOrNull()?.let { Location(it.latitude, it.longitude) }
    }
}
