package payment9

import refill.RefillServiceOptions

interface ServicesParamsMapper {
    fun buildParamsMap(services: RefillServiceOptions?): Map<String, String>?
}
