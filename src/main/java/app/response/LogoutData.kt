package app.response

import app.serialization.SerializedName

class LogoutData {
    @SerializedName("message")
    private var message: String? = null

    @SerializedName("code")
    private var code: Int? = null
}
