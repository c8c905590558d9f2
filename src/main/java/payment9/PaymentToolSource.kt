/*
 * Contract for loading one payment tool's details by id as a Single.
 */
package payment9

import config2.ConfigHolder
import io.reactivex.rxjava3.core.Single

interface PaymentToolSource {
    fun getPaymentTool(paymentToolId: String): Single<ConfigHolder>
}
