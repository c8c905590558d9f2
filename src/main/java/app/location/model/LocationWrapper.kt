package app.location.model

/** A position set through `setLocation`. */
data class LocationWrapper(val latitude: Double?, val longitude: Double?)

/** The geocoded place of a position, as sent with events. */
data class AddressWrapper(val city: String, val country: String)
