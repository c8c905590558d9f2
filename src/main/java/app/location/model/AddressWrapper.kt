package app.location.model

internal data class AddressWrapper(val locality: String = "", val countryCode: String = "")
