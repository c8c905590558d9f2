/*
 * Builds a ClientMeta snapshot by running two jobs in parallel on the caller's scope, both on the
 * repository's IO dispatcher. One job yields AppMeta2. The other assembles AppStatic2 from package
 * info, device info and stored identifiers. Both are awaited, then combined with the session id, a
 * random value, the auto-data version and the default locale.
 */
package autodata.device

import android.content.pm.PackageManager
import android.os.Build
import app.analytics.model.AppMeta2
import app.analytics.model.AppStatic2
import app.analytics.model.ClientMeta
import app.analytics.model.MetaSession2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl
import java.util.Locale
import kotlin.random.Random

class DeviceInfoCollector(private val repository: AutoDataRepositoryImpl) {
    suspend fun invoke(scope: CoroutineScope): ClientMeta {

        // Started with async on the given scope so it runs alongside the static block; any failure
        // inside it surfaces at await.
        val deferredAppMeta =
            scope.async { withContext(repository.dispatchers.io(), CollectRequestSuspendLambda(repository, null) as suspend CoroutineScope.() -> AppMeta2) }

        val deferredStatic = scope.async {
            withContext(repository.dispatchers.io()) {
                // runCatching turns a failed package lookup into null, so every field read from pi
                // falls back to an empty string.
                val pi = runCatching {
                    val pm = repository.context.packageManager
                    pm.getPackageInfo(repository.context.packageName, PackageManager.GET_META_DATA)
                }.getOrNull()

                // From API 28, longVersionCode is used; older devices read the deprecated int
                // versionCode.
                val buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pi?.longVersionCode?.toString()
                } else {
                    @Suppress("DEPRECATION")
                    pi?.versionCode?.toString()
                }

                AppStatic2(
                    gaid = repository.getGaid().orEmpty(),
                    oaid = repository.getOaid().orEmpty(),
                    deviceManufacturer = repository.deviceInfo.manufacturer,
                    deviceModel = repository.deviceInfo.model,
                    osName = repository.deviceInfo.osName,
                    appBuildNumber = buildNumber.orEmpty(),
                    osVersion = repository.deviceInfo.osVersion,
                    applicationId = repository.context.packageName,
                    appPackageName = pi?.packageName.orEmpty(),
                    appVersionName = pi?.versionName.orEmpty(),
                    clientVersion = repository.deviceInfo.clientVersion,
                    appInstallationId = repository.getAppInstallationId().orEmpty(),
                    fingerprintTests = ""
                )
            }
        }

        // Both results must be awaited before ClientMeta can be built; the static job may already
        // be done.
        val appMeta = deferredAppMeta.await()
        val appStatic = deferredStatic.await()

        // randomValue is drawn from 10^18 up to Long.MAX_VALUE, so it always has exactly 19
        // digits.
        return ClientMeta(
            clientId = repository.getSessionId().orEmpty(),
            randomValue = (1000000000000000000L..Long.MAX_VALUE).random(Random),
            sampleRate = repository.getAutoDataVersion().orEmpty(),
            language = Locale.getDefault().toString(),
            session = MetaSession2(),
            appMeta = appMeta,
            appStatic = appStatic
        )
    }
}
