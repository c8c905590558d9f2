/*
 * Holds the tool type plus optional challenge, method and OTP steps, and threeDsStep picks one of
 * the first two.
 */
package payment.model

class PaymentFlowState(
    val type: PaymentToolType,
    private val card3ds: Card3dsChallenge?,
    private val card3ds2: ThreeDsMethodStep?,
    val otp: OtpStep?
) {
    /**
     * Prefers card3ds over card3ds2 and throws NullPointerException when both are null.
     */
    val threeDsStep: PaymentStep
        get() = card3ds ?: card3ds2!!
}
