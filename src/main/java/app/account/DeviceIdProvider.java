/*
 * Contract that supplies a device identifier as a non-null string.
 */
package app.account;

import org.jetbrains.annotations.NotNull;

public interface DeviceIdProvider {
    @NotNull
    String getDeviceId();
}
