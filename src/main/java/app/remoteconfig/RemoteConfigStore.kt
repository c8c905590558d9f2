/*
 * Serves config values by key from two maps: defaults passed to setDefaults, and cached values
 * that are loaded from ExperimentStorage on first access and replaced by setValues.
 */
package app.remoteconfig

import config.ConfigValue
import java.util.concurrent.atomic.AtomicBoolean

class RemoteConfigStore {

    private var defaultValues: Map<String, ConfigValue> = HashMap()

    private var cachedValues: Map<String, ConfigValue> = emptyMap()

    private val initialized = AtomicBoolean(false)

    private fun loadDefaultsOnce() {
        if (initialized.compareAndSet(false, true)) {
            cachedValues = ExperimentStorage.getDefaults()
        }
    }

    fun getDefault(key: String): ConfigValue? {
        loadDefaultsOnce()
        return defaultValues[key]
    }

    fun getValue(key: String): ConfigValue? {
        loadDefaultsOnce()
        // A cached entry wins; a missing cached key falls back to the default map, and a key in
        // neither gives null.
        return cachedValues[key] ?: getDefault(key)
    }

    fun setDefaults(defaultsMap: Map<String, ConfigValue>) {
        this.defaultValues = defaultsMap
    }

    fun setValues(valuesMap: Map<String, ConfigValue>) {
        // This runs before the assignment so that the one-time storage load cannot later overwrite
        // the values set here.
        loadDefaultsOnce()
        cachedValues = valuesMap
        ExperimentStorage.saveValues(valuesMap)
    }
}
