/*
 * Turns refill service options into a single-entry request map, or null.
 */
package payment9

import app.payment.MTSPayRefillServiceOptions as RefillServiceOptions

class DefaultServicesParamsMapper : ServicesParamsMapper {
    override fun buildParamsMap(services: RefillServiceOptions?): Map<String, String>? {
        // This stays null when the options are null or carry neither a bill nor a phone.
        var map: Map<String, String>? = null
        if (services != null) {
            services.bill?.let { map = mapOf("bill" to it) }
            // a phone, when present, replaces the bill entry
            services.phone?.let { map = mapOf("phone" to it) }
        }
        return map
    }
}
