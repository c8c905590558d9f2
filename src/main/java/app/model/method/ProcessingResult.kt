package app.model.method

import w8.c_2

class ProcessingResult {
    @c_2("processingId")
    var processingId: String? = null

    @c_2("status")
    var status: String? = null

    @c_2("paymentId")
    var paymentId: String? = null

    @c_2("operationDate")
    var operationDate: String? = null

    @c_2("banner")
    var banner: Banner? = null
}
