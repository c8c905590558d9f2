/*
 * Gson model of one entry in ProfileInfo.slaves, where bill, image and phone may be null.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class SlaveInfo {

    @SerializedName(value = "bill")
    var bill: String? = null

    @SerializedName(value = "image")
    var image: String? = null

    @SerializedName(value = "phone")
    var phone: String? = null

    /**
     * If subTitle, title or type is missing from the JSON, that field stays unset and reading it
     * throws.
     */
    @SerializedName(value = "subTitle")
    lateinit var subTitle: String

    @SerializedName(value = "title")
    lateinit var title: String

    @SerializedName(value = "type")
    lateinit var type: String
}
