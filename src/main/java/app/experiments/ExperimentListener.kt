package app.experiments

/**
 * Receives experiment data and sets of triggered test IDs.
 */

interface ExperimentListener {
    /**
     * Receives a string describing experiments.
     *
     * @param experiments The string describing experiments.
     */
    fun onExperiments(experiments: String)

    /**
     * Receives the IDs of triggered tests.
     *
     * @param triggeredTestIds A set of test or experiment IDs that were triggered.
     */
    fun onTriggeredTests(triggeredTestIds: Set<Long>)
}
