package sso.storage

interface KeyValueStore {
    fun getValue(key: String): String?
    fun setValue(key: String, value: String?)
}
