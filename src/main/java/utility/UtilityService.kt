/*
 * Process-wide singleton, created eagerly, that holds one UtilityServiceImpl and one
 * UtilityServiceCache; configure passes its settings to the impl.
 */
package utility

public class UtilityService {
    public companion object {
        @Volatile
        @JvmStatic
        public var instance: UtilityService
            private set

        /**
         * The companion's init runs when the companion class loads, so instance is set before any
         * read.
         */
        init {
            instance = UtilityService()
        }
    }

    private val service: UtilityServiceImpl = UtilityServiceImpl()

    public val cache: UtilityServiceCache = UtilityServiceCache()

    public fun getService(): UtilityServiceImpl {
        return this.service
    }

    public fun clearCache() {
        cache.clear()
    }

    public fun configure(configuration: UtilityServiceConfiguration) {
        getService().configure(configuration)
    }
}
