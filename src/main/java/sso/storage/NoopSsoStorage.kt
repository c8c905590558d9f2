/*
 * A store that keeps nothing: reads return null and writes are dropped, each only reading
 * fallbackClient.
 */
package sso.storage

import account.AccountSsoLocator

internal class NoopSsoStorage : KeyValueStore {
    override fun getValue(key: String): String? {
        AccountSsoLocator.fallbackClient
        return null
    }

    override fun setValue(key: String, value: String?) {
        AccountSsoLocator.fallbackClient
    }
}
