/*
 * Provides the NotificationHub by calling the container's notificationHub() method afresh on every
 * invocation.
 */
package app.providers

import app.services.NotificationHub
import app.services.ServiceContainer

internal class ProviderN(private val container: ServiceContainer) : () -> NotificationHub {
    override fun invoke(): NotificationHub = container.notificationHub()
}
