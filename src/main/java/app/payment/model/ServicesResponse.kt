/*
 * Gson-mapped response body holding a nullable list of Service2 entries.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName

class ServicesResponse(

    /**
     * list of services
     */
    @SerializedName("services")
    val services: List<Service2>?
)
