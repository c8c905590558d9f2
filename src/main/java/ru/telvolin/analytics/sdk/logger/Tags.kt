/*
 * Fixed log tags, each string equal to its constant's name, grouping output by SDK area such as
 * session, emitter, tracker, crashes and the two caches; @RestrictTo limits their use to the
 * library group.
 */
package ru.telvolin.analytics.sdk.logger

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * Review documentation to know how to use
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
public object Tags {
    public const val MTS_ANALYTICS: String = "MTS_ANALYTICS"
    public const val AUTO_DATA: String = "AUTO_DATA"
    public const val LOCATION: String = "LOCATION"
    public const val CRASHES: String = "CRASHES"
    public const val EVENTS_CACHE: String = "EVENTS_CACHE"
    public const val ERRORS_CACHE: String = "ERRORS_CACHE"
    public const val EMITTER: String = "EMITTER"
    public const val TRACKER: String = "TRACKER"
    public const val SESSION: String = "SESSION"
}
