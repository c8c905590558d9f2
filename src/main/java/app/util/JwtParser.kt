/*
 * Decodes the claims part of a JWT-style token into a JSONObject and reads single claims from it
 * as strings. getMsisdn chains decodePayload and getSub, and throws when either yields null.
 */
package app.util

import android.util.Base64
import account.AccountSsoLocator
import org.json.JSONObject

object JwtParser {
    val claimsRegex = "(\\{.+\\})".toRegex()

    fun getSub(json: JSONObject): String? {
        return getString(json, "sub")
    }

    fun getRealm(json: JSONObject): String? {
        return getString(json, "realm")
    }

    fun getIat(json: JSONObject): String? {
        return getString(json, "iat")
    }

    fun getType(json: JSONObject): String? {
        return getString(json, "type")
    }

    fun getProfilePicture(json: JSONObject): String? {
        return getString(json, "profile:picture")
    }

    fun getProfileDescription(json: JSONObject): String? {
        return getString(json, "profile:description")?.trim()
    }

    fun getMnpOperator(json: JSONObject): String? {
        return getString(json, "profile:mnp:operator")
    }

    fun getGloballyUniqueIdentifier(json: JSONObject): String? {
        return getString(json, "globallyUniqueIdentifier")
    }

    fun getMsisdn(token: String): String {
        val claims = decodePayload(token)

        if (claims != null) {
            val sub = getSub(claims)

            if (sub != null) {
                return sub
            }
        }

        throw Exception("failed to get msisdn for $token")
    }

    fun decodePayload(token: String): JSONObject? {
        try {
            // Takes the second dot-separated segment, so a token with no dot yields null.
            val payloadPart = token.split(".").getOrNull(1) ?: return null
            // join concatenated JSON objects into a single one
            val payloadJson = String(Base64.decode(payloadPart, Base64.URL_SAFE))
                    .replace("}{", ",")

            // The greedy match runs from the first opening brace to the last closing brace, so
            // decoded {"sub":"1"}{"realm":"x"} ends up as {"sub":"1","realm":"x"} after the
            // replace above.
            val payloadString = claimsRegex.find(payloadJson)?.groups?.get(1)?.value ?: return null

            return JSONObject(payloadString)
        } catch (exc: Exception) {
            AccountSsoLocator.fallbackClient
        }

        // Reached only after an exception, so bad Base64 and malformed JSON both yield null.
        return null
    }

    fun getString(jsonObject: JSONObject, key: String): String? {
        // A missing key makes get throw, which maps to null; non-string values are stringified, so
        // a numeric iat of 42 returns "42".
        return try {
            jsonObject.get(key).toString()
        } catch (ignored: Exception) {
            null
        }

    }
}
