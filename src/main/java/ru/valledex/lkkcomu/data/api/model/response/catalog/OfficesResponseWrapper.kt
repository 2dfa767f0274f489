/*
 * The offices reply, where names may be null but coordinates are required.
 */
package ru.valledex.lkkcomu.data.api.model.response.catalog

class OfficesResponseWrapper(val contacts: List<OfficeResponse>)

class OfficeResponse(val nmOffice: String?, val nmAddress: String?, val vlLatitude: Double, val vlLongitude: Double)
