/*
 * Reads a JWT's payload claims as a JSON object, logging any decoding or parsing failure and
 * returning null instead of throwing.
 */
package app.jwt

import android.util.Base64
import android.util.Log
import org.json.JSONObject
import kotlin.text.Charsets

object JwtDecoder {
    // Decodes the second (payload) segment of a JWT into JSON.
    fun decodePayload(jwt: String): JSONObject? {
        return try {
            val parts = jwt.split('.')
            // A token without a dot yields null here, before any decoding.
            val payload = parts.getOrNull(1) ?: return null
            val bytes = Base64.decode(payload, Base64.URL_SAFE)
            JSONObject(String(bytes, Charsets.UTF_8))
        } catch (e: Exception) {
            Log.e("IDTOKEN","error on decode json",e)
            null
        }
    }
}
