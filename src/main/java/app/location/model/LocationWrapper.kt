package app.location.model

/** A position set through `setLocation`. */
data class LocationWrapper(val latitude: Double?, val longitude: Double?)
