/*
 * Fetches the Google advertising ID for the analytics SDK by calling the Play services client
 * inside a suspendCancellableCoroutine block, resuming with the ID or null.
 */
package gaid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource

class AdvertisingIdDataSource @Inject constructor(private val context: Context) : GaidDataSource {
    override suspend fun getGaid(): String? = suspendCancellableCoroutine { continuation ->
        try {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val result = advertisingIdInfo.id

            continuation.resume(result)
        } catch (e: Exception) {
            // Any Exception from the lookup is caught and reported as a null ID, so callers never
            // see the failure.
            continuation.resume(null)
        }
    }
}
