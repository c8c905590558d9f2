package payment9

import config2.ConfigHolder
import pd.Single

interface PaymentToolSource {
    fun getPaymentTool(paymentToolId: String): Single<ConfigHolder>
}
