/*
 * Creates and rebuilds DeviceId values. generate starts a builder with a random UUID, then lets
 * each provider in a fixed list fill it in turn before building. migrate copies an existing
 * identity with only its version replaced.
 */
package device

import android.content.Context
import providers.DeviceIdProvider
import providers.FallbackIdProvider
import providers.NetworkIdProvider
import providers.PrimaryIdProvider
import providers.SystemIdProvider
import java.util.UUID

/**
 * Main generator for DeviceId
 */
object DeviceIdGenerator {

    /**
     * The order matters. Builder setters simply assign, so when two providers set the same field,
     * the later one in this list wins.
     */
    val providers: List<DeviceIdProvider> = listOf(
        PrimaryIdProvider(),
        FallbackIdProvider(),
        NetworkIdProvider(),
        SystemIdProvider(),
    )

    fun generate(context: Context): DeviceId {
        val builder = DeviceId.DeviceIdBuilder()

        // This is set before the providers run, so a provider that calls setUuid would replace it.
        val uuid = UUID.randomUUID().toString()
        builder.setUuid(uuid)

        // Collect IDs sequentially
        providers.forEach { provider ->
            provider.fill(context, builder)
        }

        return builder.build()
    }

    /**
     * Uses the same version literal as DeviceIdBuilder.setDefaultVersion. All other fields,
     * including null ones, are copied as they are.
     */
    fun migrate(oldDeviceId: DeviceId) : DeviceId {
        return DeviceId(
            uuid = oldDeviceId.uuid,
            platform = oldDeviceId.platform,
            vendor = oldDeviceId.vendor,
            model = oldDeviceId.model,
            name = oldDeviceId.name,
            ipAddress = oldDeviceId.ipAddress,
            timeZone = oldDeviceId.timeZone,
            language = oldDeviceId.language,
            useragent = oldDeviceId.useragent,
            version = "5.2.4",
            screenSize = oldDeviceId.screenSize,
            systemVersion = oldDeviceId.systemVersion
        )
    }
}
