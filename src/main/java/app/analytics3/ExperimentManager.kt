/*
 * Keeps one experiments string and a set of triggered test ids in memory, and mirrors them to the
 * adapter and to ExperimentStorage. restore replaces both with the stored values, so anything set
 * before it is overwritten. setExperiments only informs the adapter and does not save. Changes to
 * test ids go through syncState, which pushes the whole set to the adapter and persists it.
 */
package app.analytics3

import config.ConfigValue
import app.experiments.ExperimentsManager
import app.experiments.IdentifierCallback
import app.remoteconfig.ExperimentStorage

class ExperimentManager(private val sylanexAdapter: ExperimentsManager) {


    private var experiments = ""
    private var testIds = mutableSetOf<Long>()
    private val lock = Any()

    /**
     * Read from the adapter on every access, not cached here.
     */
    val sylanexId: String
        get() = sylanexAdapter.getIdentifier()

    private fun syncState() {
        sylanexAdapter.onTriggeredTests(testIds)
        ExperimentStorage.saveTestIds(testIds)
    }

    fun restore() {
        experiments = ExperimentStorage.loadExperiments()
        testIds = ExperimentStorage.loadTestIds()

        sylanexAdapter.onExperiments(experiments)
        sylanexAdapter.onTriggeredTests(testIds)
    }

    fun addUpdateListener(identifierCallback: IdentifierCallback) {
        sylanexAdapter.subscribeIdentifier(identifierCallback)
    }

    fun removeUpdateListener(identifierCallback: IdentifierCallback) {
        sylanexAdapter.unsubscribeIdentifier(identifierCallback)
    }

    fun applyConfigValues(configValues: Collection<ConfigValue>){
        val set = configValues.map { it.testId }.toSet()
        // Keeps only ids already triggered that also appear in the config, so ids are never added
        // here: config {1,2} with current {2,3} gives {2}.
        testIds = set.intersect(testIds).toMutableSet()
        syncState()
    }

    fun setExperiments(experiments: String) {
        this.experiments = experiments
        sylanexAdapter.onExperiments(experiments)
    }

    fun addTestId(id: Long) {
        synchronized(lock) {
            testIds.add(id)
        }
        syncState()
    }
}
