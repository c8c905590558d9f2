package payment9

import app.payment.models.PaymentDetails
import pd.k_2

internal interface SessionHeaderRepository {
    fun requestSsoSession(sessionIdHeader: String, ssoTokenId: String?): k_2<PaymentDetails?>
}
