/*
 * Result of a processing request. Every field is nullable, so missing JSON keys leave null rather
 * than throwing.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

class ProcessingResult {
    @SerializedName("processingId")
    var processingId: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("paymentId")
    var paymentId: String? = null

    @SerializedName("operationDate")
    var operationDate: String? = null

    @SerializedName("banner")
    var banner: Banner? = null
}
