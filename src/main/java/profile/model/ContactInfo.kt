/*
 * Gson model of an email and a phone, either of which may be null.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class ContactInfo {

    @SerializedName(value = "email")
    var email: String? = null

    @SerializedName(value = "phone")
    var phone: String? = null
}
