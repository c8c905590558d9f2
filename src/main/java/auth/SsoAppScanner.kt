/*
 * Finds other installed packages that declare a service whose name contains a fixed authenticator
 * class name, and records each as an InstalledApp with its package name, SDK version and signature
 * hash. The scan runs only on the first read of ssoApps; later reads return the cached list for
 * the lifetime of this scanner.
 */
package auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.util.SignatureHash
import apps.InstalledApp

internal class SsoAppScanner(private val context: Context) : SsoAppProvider {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still run a single scan.
     */
    private val appsLazy = lazy { scanInstalledApps() }

    @get:SuppressLint("QueryPermissionsNeeded")
    override val ssoApps get() = appsLazy.value

    @SuppressLint("QueryPermissionsNeeded")
    private fun scanInstalledApps(): List<InstalledApp> {
        return buildList {
            val services =
                context.packageManager.getInstalledPackages(PackageManager.GET_META_DATA or PackageManager.GET_SERVICES)
            // The host app's own package is skipped, so it never lists itself.
            services.forEach { packageInfo ->
                if (packageInfo.packageName == context.packageName) return@forEach
                // The name match ignores case; a package whose services array is null yields null
                // here, so the let block is skipped and no entry is added.
                packageInfo.services
                    ?.any { it.name.contains("ru.telvolin.sso.authenticator.MtsAuthService", true) }
                    ?.let {
                        if (!it) return@forEach
                        context.packageManager.getApplicationInfo(
                            packageInfo.packageName,
                            PackageManager.GET_META_DATA
                        ).also {
                            val metadata = it.metaData
                            // When the metadata bundle or its version key is absent, the version
                            // falls back to "1.0.0".
                            add(
                                InstalledApp(
                                    packageInfo.packageName,
                                    metadata?.get("ru.telvolin.sso.SDK_VERSION")?.toString() ?: "1.0.0",
                                    SignatureHash.getSignatureSha256(context, packageInfo.packageName)
                                )
                            )
                        }
                    }
            }
        }
    }
}
