package sso.storage

/**
 * Chooses and creates the key-value store the SSO data is kept in.
 */
interface SsoStorageProvider {
    fun createStorage(): KeyValueStore
}
