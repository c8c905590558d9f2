/*
 * Describes one event; unless passed in, timestamp is a fresh DefaultIdProvider.generateId() value
 * per instance.
 */
package app.analytics.model

import time.DefaultIdProvider

/**
 * copy() reuses the same contentObject map, so edits show in both instances.
 */
data class InternalMMEvent(
    val timestamp: String = DefaultIdProvider.generateId(),
    val event: String = "",
    val eventType: String = "",
    val title : String = "",
    val crossLink: String = "",
    val stackTrace: String = "",
    val contentObject: HashMap<String, Any> = hashMapOf()
)
