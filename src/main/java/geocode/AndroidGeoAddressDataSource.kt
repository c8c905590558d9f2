/*
 * Turns a location's latitude and longitude into an AddressWrapper holding locality and country
 * code, using the platform Geocoder. It asks for up to 3 results and uses only the first. When
 * libConfig.isSdk33 is true, it uses the listener overload and suspends until GeocodeCallback
 * resumes it. Otherwise it calls the blocking overload inside runCatching. The result is null when
 * a coordinate is missing or geocoding fails; missing address fields become empty strings.
 */
package geocode

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import app.location.model.AddressWrapper
import app.location.model.LocationWrapper
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.logger.Logger

class AndroidGeoAddressDataSource @Inject constructor(
    private val context: Context,
    private val libConfig: LibBuildConfig
) : GeoAddressDataSource {
    /**
     * Lint can't tell that the API 33 listener overload is only reached behind libConfig.isSdk33,
     * so the NewApi warning is suppressed.
     */
    @SuppressLint("NewApi")
    override suspend fun geocode(location: LocationWrapper): AddressWrapper? {
        return if (libConfig.isSdk33) {
            val latitude: Double? = location.latitude
            val longitude: Double? = location.longitude
            if (latitude != null && longitude != null) {
                // API 33+ delivers the result asynchronously through a listener
                suspendCancellableCoroutine<AddressWrapper?> { continuation ->
                    try {
                        Geocoder(context, Locale.getDefault()).getFromLocation(
                            latitude,
                            longitude,
                            3,
                            GeocodeCallback(continuation, this)
                        )
                    } catch (e: Exception) {
                        Logger.d(msg = "Can't geocode", tag = "LOCATION")
                        // A throw means the listener will never fire, so the continuation is
                        // resumed here to keep the caller from suspending forever.
                        continuation.resume(null)
                    }
                }
            } else {
                Logger.d(msg = "Can't geocode", tag = "LOCATION")
                null
            }
        } else {
            val latitude: Double? = location.latitude
            val longitude: Double? = location.longitude
            if (latitude != null && longitude != null) {
                // runCatching turns any throwable from the Geocoder into a null result after
                // logging.
                runCatching {
                    val addresses =
                        Geocoder(context, Locale.getDefault()).getFromLocation(
                            latitude,
                            longitude,
                            3
                        )
                    // A null or empty list still yields an AddressWrapper with both fields empty,
                    // not null; only a throw gives null.
                    val address = addresses?.firstOrNull()
                    AddressWrapper(
                        locality = address?.locality.orEmpty(),
                        countryCode = address?.countryCode.orEmpty()
                    )
                }.onFailure {
                    Logger.d(msg = "Can't geocode", tag = "LOCATION")
                }.getOrNull()
            } else {
                Logger.d(msg = "Can't geocode", tag = "LOCATION")
                null
            }
        }
    }
}
