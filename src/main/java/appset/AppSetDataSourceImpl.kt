/*
 * Wraps the Play services App Set ID task in a suspend call that returns the ID on success, and
 * null on failure, cancellation or any exception while starting the request.
 */
package appset

import android.content.Context
import com.google.android.gms.appset.AppSet
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource

class AppSetDataSourceImpl @Inject constructor(
    private val context: Context
) : AppSetDataSource {

    override suspend fun getAppSetId(): String? = suspendCancellableCoroutine { continuation ->
        try {
            val appSetIdTask = AppSet.getClient(context).appSetIdInfo
            appSetIdTask.addOnSuccessListener {
                continuation.resume(it.id)
            }.addOnFailureListener {
                // Failure and cancellation both resolve to null.
                continuation.resume(null)
            }.addOnCanceledListener {
                continuation.resume(null)
            }
        } catch (ignored: Exception) {
            // Covers exceptions thrown synchronously while obtaining the client or task.
            continuation.resume(null)
        }

    }
}
