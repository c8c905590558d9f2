package payment.threeds

import com.google.gson.annotations.SerializedName
import app.model.method.ProcessingResult

/**
 * Ответ процессинга с данными для возврата на ACS
 * */
class ChallengeResponse  {
    @SerializedName("confirm")
    var confirm: ChallengeParams? = null
        private set
    @SerializedName("result")
    var result: ProcessingResult? = null
        private set
}
