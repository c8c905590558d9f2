package app.progress

/**
 * Types of loading process to describe the purpose of progress.
 */
enum class ProgressType {
    /**
     * Authorization is in progress.
     */
    AUTH,

    /**
     * A session is being loaded.
     */
    LOAD_SESSION
}
