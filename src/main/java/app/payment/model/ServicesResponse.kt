package app.payment.model

import w8.SerializedName

class ServicesResponse(

    /**
     * list of services
     */
    @SerializedName("services")
    val services: List<Service2>?
)
