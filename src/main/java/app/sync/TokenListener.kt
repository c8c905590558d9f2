package app.sync

/** Receives the answer to a questionnaire token request. */
internal interface TokenListener
