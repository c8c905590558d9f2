/*
 * Gson model of a banner. Gson fills fields by reflection, so name, title, color and alias throw
 * on access if the JSON lacked them, while the other fields stay null.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

class Banner {
    @SerializedName("name")
    lateinit var name: String

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("subTitle")
    var subtitle: String? = null

    @SerializedName("color")
    lateinit var color: String

    @SerializedName("alias")
    lateinit var alias: String

    @SerializedName("extSystemUrl")
    var extSystemUrl: String? = null
}
