/*
 * Gson model that maps the JSON key jwtToken to one required string.
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class AuthResponse(@SerializedName("jwtToken") val jwtToken: String)
