package ru.valledex.lkkcomu.domain.entity.office

import ru.valledex.lkkcomu.domain.entity.common.Provider

data class Location(val lat: Double, val lon: Double) {
    /** The distance to other in metres. */
    fun calculateDistance(other: Location): Double =
        FloatArray(1).also { android.location.Location.distanceBetween(lat, lon, other.lat, other.lon, it) }[0].toDouble()
}

class Office(val name: String, val address: String, val location: Location, val provider: Provider) {
    /** Metres from the user, when the user's location is known. */
    var distance: Double? = null
}
