/*
 * Gson model of a profile with balance, image, premium flag, phone, titles, type and nested
 * SlaveInfo entries.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class ProfileInfo {

    @SerializedName(value = "balance")
    var balance: String? = null

    @SerializedName(value = "image")
    var image: String? = null

    /**
     * Stays false when the key is absent.
     */
    @SerializedName(value = "isPremiumActive")
    var isPremiumActive: Boolean = false

    /**
     * The lateinit fields are set only by Gson, and reading one whose key was missing throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName(value = "phone")
    lateinit var phone: String

    @SerializedName(value = "slaves")
    var slaves: List<SlaveInfo>? = null

    @SerializedName(value = "subTitle")
    lateinit var subTitle: String

    @SerializedName(value = "title")
    lateinit var title: String

    @SerializedName(value = "type")
    lateinit var type: String
}
