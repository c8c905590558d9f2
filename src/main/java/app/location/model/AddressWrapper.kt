/*
 * Holds a locality and a country code, both defaulting to empty strings.
 */
package app.location.model

data class AddressWrapper(val locality: String = "", val countryCode: String = "")
