/*
 * Supplies the list of installed apps found to offer single sign-on.
 */
package auth

import apps.InstalledApp

internal interface SsoAppProvider {
    val ssoApps: List<InstalledApp>
}
