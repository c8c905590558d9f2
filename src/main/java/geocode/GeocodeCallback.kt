/*
 * Bridges Geocoder.GeocodeListener to a suspended coroutine. Success resumes with the first
 * address's locality and country code, using empty strings when none exist. An error is logged and
 * resumes with null.
 */
package geocode

import android.location.Address
import android.location.Geocoder
import app.location.model.AddressWrapper
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import ru.telvolin.analytics.sdk.logger.Logger

class GeocodeCallback(
    val continuation: CancellableContinuation<AddressWrapper?>,
    val dataSource: AndroidGeoAddressDataSource,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        val address = addresses.firstOrNull()
        // An empty addresses list still resumes with an AddressWrapper whose fields are both
        // empty.
        continuation.resume(
            AddressWrapper(
                locality = address?.locality.orEmpty(),
                countryCode = address?.countryCode.orEmpty()
            )
        )
    }

    override fun onError(errorMessage: String?) {
        Logger.d(msg = "Can't geocode", tag = "LOCATION")
        continuation.resume(null)
    }
}
