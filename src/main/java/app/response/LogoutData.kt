/*
 * Gson maps a logout response's message and code fields into this holder.
 */
package app.response

import com.google.gson.annotations.SerializedName

class LogoutData {
    @SerializedName("message")
    private var message: String? = null

    @SerializedName("code")
    private var code: Int? = null
}
