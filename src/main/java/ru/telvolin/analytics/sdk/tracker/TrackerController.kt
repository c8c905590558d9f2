/*
 * Declares event tracking with a start, resume and pause lifecycle and several track overloads. It
 * also covers config updates, an authentication event and location, given as a Location or as
 * coordinates.
 */
package ru.telvolin.analytics.sdk.tracker

import android.location.Location

import ru.telvolin.analytics.sdk.publicapi.event.Event

import analytics.events.TrackerConfig

interface TrackerController {
    fun start()
    fun resume()
    fun pause()
    val isResumed: Boolean
    fun track(event: Event)
    fun track(eventName: String, map: Map<String, String>)
    fun track(eventName: String, key: String, value: String)
    fun track(eventName: String, vararg pair: Pair<String, String>)
    fun track(eventName: String)
    fun updateTrackerConfig(config: TrackerConfig)
    fun sendAuthenticationEvent(ssoState: String, redirectUrl: String?)
    fun setLocation(location: Location?)
    /**
     * Both setLocation forms accept nulls: a null Location, or a null latitude or longitude.
     */
    fun setLocation(latitude: Double?, longitude: Double?)
}
