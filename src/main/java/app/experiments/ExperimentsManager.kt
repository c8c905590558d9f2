package app.experiments

/**
 * Combines [ExperimentListener] and [IdentifierSource]
 * and exposes the current identifier.
 */

interface ExperimentsManager :
    ExperimentListener,
    IdentifierSource {
    /**
     * Returns the current identifier.
     */
    fun getIdentifier(): String
}
