package auth

import sdk.apps.InstalledApp

internal interface SsoAppProvider {
    val ssoApps: List<InstalledApp>
}
