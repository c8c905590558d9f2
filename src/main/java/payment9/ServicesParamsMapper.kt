/*
 * Contract for turning refill service options into request parameters.
 */
package payment9

import app.payment.MTSPayRefillServiceOptions as RefillServiceOptions

interface ServicesParamsMapper {
    fun buildParamsMap(services: RefillServiceOptions?): Map<String, String>?
}
