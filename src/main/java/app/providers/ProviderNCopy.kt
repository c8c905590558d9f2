/*
 * A no-argument function that returns whatever the container's notificationHub() gives on each
 * call.
 */
package app.providers

import app.services.NotificationHub
import app.services.ServiceContainer

internal class ProviderNCopy(private val container: ServiceContainer) : () -> NotificationHub {
    override fun invoke(): NotificationHub = container.notificationHub()
}
