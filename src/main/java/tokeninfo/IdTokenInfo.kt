package tokeninfo

import com.google.gson.annotations.SerializedName

/** The idtokeninfo answer: the claims of a valid id token. */
class IdTokenInfo {
    @SerializedName("sub")
    var sub: String? = null
}
