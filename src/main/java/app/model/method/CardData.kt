/*
 * Bank card details as a Gson model; the private fields have no getters, so only reflective
 * serialization reads them, under the annotated keys.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class CardData(
    @SerializedName("number") private val number: String,
    @SerializedName("expiryMonth") private val expiryMonth: String,
    @SerializedName("expiryYear") private val expiryYear: String,
    @SerializedName("cvc") private val cvc: String,
    @SerializedName("ownerName") private val ownerName: String?,
    @SerializedName("needSaveCard") private val isNeedSaveCard: String
)
