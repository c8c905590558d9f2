package app.sync

import app.events.ErrorEventListener

/** Receives the answer to a questionnaire token request. */
internal interface TokenListener {
    fun removeObserver(observer: ErrorEventListener)

    fun addObserver(observer: ErrorEventListener)
}
