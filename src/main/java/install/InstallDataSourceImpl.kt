package install

import android.content.Context
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource

/** The install referrer of the app, read once from the store's referrer service. */
class InstallDataSourceImpl @Inject constructor(private val context: Context) : InstallDataSource {
    /**
     * Suspends until the referrer service answers. A failed setup or a RemoteException still
     * resumes, with every field set to the empty string.
     */
    override suspend fun getInstallation(): Installation = suspendCancellableCoroutine { cont ->
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                val details = if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try { client.installReferrer } catch (e: RemoteException) { null }
                } else null
                // The connection is closed before resuming, so the client is released whatever the
                // result.
                client.endConnection()
                // Resumes only while the coroutine is still active, e.g. not after the caller
                // cancelled.
                if (cont.isActive) cont.resume(
                    Installation(
                        installReferrer = details?.installReferrer.orEmpty(),
                        refClickTsSec = details?.referrerClickTimestampSeconds?.toString().orEmpty(),
                        refClickTsServerSec = details?.referrerClickTimestampServerSeconds?.toString().orEmpty(),
                        installBeginTsSec = details?.installBeginTimestampSeconds?.toString().orEmpty(),
                        installBeginTsServerSec = details?.installBeginTimestampServerSeconds?.toString().orEmpty(),
                        installVersion = details?.installVersion.orEmpty(),
                        googlePlayInstant = details?.googlePlayInstantParam?.toString().orEmpty(),
                    )
                )
            }

            // A disconnect does nothing, so the coroutine stays suspended until setup finishes or
            // the caller cancels.
            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
