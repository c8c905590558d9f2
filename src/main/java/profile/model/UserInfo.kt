/*
 * Gson root model that joins fiscal contact data, its selectable options, an auth flag and the
 * profile.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class UserInfo {

    @SerializedName(value = "fiscal")
    var fiscal: ContactInfo? = null

    /**
     * Has no default, so reading it throws if the JSON lacked "fiscalTools".
     */
    @SerializedName(value = "fiscalTools")
    lateinit var fiscalTools: ContactOptions

    @SerializedName(value = "isAuthUser")
    var isAuthUser: Boolean = false

    @SerializedName(value = "profile")
    var profile: ProfileInfo? = null
}
