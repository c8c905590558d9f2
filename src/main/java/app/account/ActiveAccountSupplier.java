/*
 * Declares a no-argument supplier whose invoke call returns an InstalledApp.
 */
package app.account;

import apps.InstalledApp;

public interface ActiveAccountSupplier {
    InstalledApp invoke();
}
