/*
 * A payment step holding the acsUrl, paReq and termUrl strings of a card challenge.
 */
package payment.model

class Card3dsChallenge(
    val acsUrl: String,
    val paReq: String,
    val termUrl: String
) : PaymentStep()
