/*
 * Builds the PayResult that ends a payment flow from the state held by SessionManager.
 * getResultMessage picks one outcome, and the three private builders fill it in, each defaulting
 * the action to NOTHING when none is given.
 */
package payment9

import app.payment.PayResult
import app.payment.PayResultType
import app.payment.PostPayAction
import app.session3.SessionManager
import payment7.ErrorDomainModel

internal class PaymentResultBuilder(private val shareDataRepository: SessionManager) :
    ResultMessageProvider {

    /**
     * A cancelled result carries only the type and action, with no session id, payment id or
     * error.
     */
    private fun cancelledResult(mtsPayActionType: PostPayAction?): PayResult {
        return PayResult(
            PayResultType.PAY_USER_CANCEL,
            action = mtsPayActionType ?: PostPayAction.NOTHING
        )
    }

    private fun errorResult(
        mtsPayActionType: PostPayAction?,
        errorDomainModel: ErrorDomainModel?
    ): PayResult {
        return PayResult(
            PayResultType.PAY_ERROR,
            sessionId = shareDataRepository.getSessionId(),
            action = mtsPayActionType ?: PostPayAction.NOTHING,
            error = errorDomainModel
        )
    }

    private fun successResult(mtsPayActionType: PostPayAction?): PayResult {

        // Read with a safe call, so paymentId stays null when no success result is stored.
        val paymentSuccess = shareDataRepository.getSharedData().paymentSuccessResult

        return PayResult(
            PayResultType.PAY_SUCCESS,
            paymentId = paymentSuccess?.paymentId,
            sessionId = shareDataRepository.getSessionId(),
            action = mtsPayActionType ?: PostPayAction.NOTHING
        )
    }

    override fun getResultMessage(
        mtsPayActionType: PostPayAction?,
        errorDomainModel: ErrorDomainModel?
    ): PayResult {
        return when {
            // Checked first, so a stored success result outranks any error, even one passed in.
            shareDataRepository.getSharedData().paymentSuccessResult != null -> successResult(
                mtsPayActionType
            )
            // When both errors are present, the argument wins over the session's stored error.
            errorDomainModel != null || shareDataRepository.getErrorDomainModel() != null -> errorResult(
                mtsPayActionType, errorDomainModel ?: shareDataRepository.getErrorDomainModel()
            )
            else -> cancelledResult(mtsPayActionType)
        }
    }
}
