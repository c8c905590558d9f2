/*
 * Declares fetching payment details for a session header and an optional SSO token id.
 */
package payment9

import app.payment.models.PaymentDetails
import io.reactivex.rxjava3.core.Single

interface SessionHeaderRepository {
    fun requestSsoSession(sessionIdHeader: String, ssoTokenId: String?): Single<PaymentDetails>
}
