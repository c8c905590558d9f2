/*
 * 3DS method details read from JSON: the method data, method URL and server transaction ID, each
 * null when absent.
 */
package payment

import com.google.gson.annotations.SerializedName

class ThreeDsMethodData {

    @SerializedName("threeDsMethodData")
    var threeDsMethodData: String? = null
        private set

    @SerializedName("threeDsMethodUrl")
    var threeDsMethodUrl: String? = null
        private set

    @SerializedName("threeDsServerTransId")
    var threeDsServerTransId: String? = null
        private set
}
