/*
 * Builds the SessionTokens request from a service token and an optional SSO token id, and turns a
 * SessionData response into SimpleRefillInit, with payer data mapped through the shared
 * ProfileConverter.
 */
package app.mapper

import app.auth.session.SessionTokens
import refill2.SimpleRefillInit
import session.SessionData

class TokenProfileConverter(private val profileConverter: ProfileConverter) {

    /**
     * Unlike toPaymentInfoRequest, an empty ssoTokenId is passed on unchanged instead of being
     * turned into null.
     */
    fun toTokenRequest(serviceToken: String, ssoTokenId: String?): SessionTokens {
        return SessionTokens(
            serviceToken = serviceToken,
            ssoTokenId = ssoTokenId
        )
    }

    fun toProfileResponse(response: SessionData): SimpleRefillInit {
        return SimpleRefillInit(
            sessionId = response.sessionId,
            sessionTimeOut = response.sessionTimeOut.toInt(),
            payerData = profileConverter.toPayerProfile(response.payerData)
        )
    }
}
