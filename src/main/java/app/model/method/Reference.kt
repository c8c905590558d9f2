/*
 * Link text plus an external URL, both required through lateinit.
 */
package app.model.method

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Reference : Serializable {
    @SerializedName("text")
    lateinit var text: String

    @SerializedName("extUrl")
    lateinit var extUrl: String
}
