/*
 * Gson model with email and phone as SelectableValue entries, each possibly null.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class ContactOptions {

    @SerializedName(value = "email")
    var email: SelectableValue? = null

    @SerializedName(value = "phone")
    var phone: SelectableValue? = null
}
