/*
 * Suspend geocoder turning a LocationWrapper into an AddressWrapper, or possibly null.
 */
package ru.telvolin.analytics.sdk.autodata.location

import app.location.model.AddressWrapper
import app.location.model.LocationWrapper

interface GeoAddressDataSource {
    suspend fun geocode(location: LocationWrapper): AddressWrapper?
}
