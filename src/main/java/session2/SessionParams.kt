/*
 * Gson model whose JSON keys are fixed by annotation, so renaming a property keeps the wire
 * format; Gson also serializes the private fields.
 */
package session2

import com.google.gson.annotations.SerializedName
import java.util.HashMap

internal class SessionParams(
    @SerializedName("app") private val app: Int,
    @SerializedName("type") private val type: Int,
    @SerializedName("appSessionId") val appSessionId: String?,
    @SerializedName("sessionId") private val sessionId: String?,
    @SerializedName("params") private val params: HashMap<String, String>?,
)
