// Stand-in for the Varioqub SDK's storage: ETag, activated flag values, experiments, triggered test ids
// and the last fetch time, kept in the app's preferences.
package app.remoteconfig

import android.content.Context
import app.core.Bootstrap
import config.ConfigValue
import org.json.JSONArray
import org.json.JSONObject

object ExperimentStorage {
    private const val ETAG = "etag"
    private const val VALUES = "values"
    private const val EXPERIMENTS = "experiments"
    private const val TEST_IDS = "test_ids"
    private const val LAST_FETCH = "last_fetch"

    private val prefs get() = Bootstrap.ensureInitialized().getSharedPreferences("sylanex_config", Context.MODE_PRIVATE)

    var lastFetchTime: Long
        get() = prefs.getLong(LAST_FETCH, 0)
        set(value) = prefs.edit().putLong(LAST_FETCH, value).apply()

    fun loadEtag(): String = prefs.getString(ETAG, null).orEmpty()

    fun saveEtag(etag: String) = prefs.edit().putString(ETAG, etag).apply()

    /** The flag values activated last. */
    fun getDefaults(): Map<String, ConfigValue> {
        val json = JSONObject(prefs.getString(VALUES, null) ?: "{}")
        return json.keys().asSequence().associateWith { key -> json.getJSONArray(key).let { ConfigValue(it.getString(0), it.getLong(1)) } }
    }

    fun saveValues(values: Map<String, ConfigValue>) {
        val json = JSONObject()
        values.forEach { (key, value) -> json.put(key, JSONArray().put(value.value).put(value.testId)) }
        prefs.edit().putString(VALUES, json.toString()).apply()
    }

    fun loadExperiments(): String = prefs.getString(EXPERIMENTS, null).orEmpty()

    fun saveExperiments(experiments: String) = prefs.edit().putString(EXPERIMENTS, experiments).apply()

    fun loadTestIds(): MutableSet<Long> = prefs.getStringSet(TEST_IDS, null).orEmpty().map { it.toLong() }.toMutableSet()

    fun saveTestIds(testIds: Set<Long>) = prefs.edit().putStringSet(TEST_IDS, testIds.map { it.toString() }.toSet()).apply()
}
