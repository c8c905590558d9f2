/*
 * Implements PaySdkCoreGateway with a PaymentApi and SessionManager passed in, adding no members.
 */
package payment9

import app.payment.api.PaymentApi
import app.session3.SessionManager

internal class PaySdkCoreGatewayImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
): PaySdkCoreGateway
