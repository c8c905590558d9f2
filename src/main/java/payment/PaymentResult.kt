/*
 * Payment response read by Gson, holding an optional confirm block and an optional processing
 * result.
 */
package payment

import com.google.gson.annotations.SerializedName
import app.model.method.ProcessingResult

class PaymentResult {

    @SerializedName("confirm")
    var confirm: ConfirmEntity? = null
        private set

    @SerializedName("result")
    var result: ProcessingResult? = null
        private set
}
