package app.payment.confirm

import app.model.method.ProcessingResult
import w8.c_2

internal class ConfirmResponse {
    @c_2("result")
    var result: ProcessingResult? = null
        private set
}
