package app.location.model

import android.location.Location

internal data class LocationWrapper(val timestamp: Long, val origin: Location?, val latitude: Double?, val longitude: Double?)
