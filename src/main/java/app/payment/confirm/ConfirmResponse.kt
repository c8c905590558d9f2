/*
 * Response with an optional ProcessingResult; only Gson fills it, and it stays null when "result"
 * is absent.
 */
package app.payment.confirm

import app.model.method.ProcessingResult
import com.google.gson.annotations.SerializedName

class ConfirmResponse {
    @SerializedName("result")
    var result: ProcessingResult? = null
        private set
}
