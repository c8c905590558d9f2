/*
 * Delays building the real store until the first get or set, then sends every call to that one
 * instance.
 */
package sso.storage

internal class LazySsoStorage(
    private val factory: SsoStorageProvider
) : KeyValueStore {
    /**
     * SYNCHRONIZED makes concurrent first calls wait for a single createStorage run; if it throws,
     * the next access tries again.
     */
    private val lazyStorage: Lazy<KeyValueStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        factory.createStorage()
    }

    override fun getValue(key: String): String? = lazyStorage.value.getValue(key)

    override fun setValue(key: String, value: String?) {
        lazyStorage.value.setValue(key, value)
    }
}
