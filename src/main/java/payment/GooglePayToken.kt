/*
 * Holds a Google Pay token string under the JSON key "token".
 */
package payment

import com.google.gson.annotations.SerializedName

class GooglePayToken {

    @SerializedName("token")
    lateinit var token: String
        private set
}
