/*
 * Gson model of a value with its selection flag kept as a string, not a Boolean.
 */
package profile.model

import com.google.gson.annotations.SerializedName

class SelectableValue {

    @SerializedName(value = "isSelected")
    lateinit var isSelected: String

    @SerializedName(value = "value")
    var value: String? = null
}
