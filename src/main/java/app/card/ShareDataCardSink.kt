/*
 * Stores the card as CardData in the session's shared payment tools, replacing any EMV card data
 * already there.
 */
package app.card

import app.session3.SessionManager
import payment3.CardData

class ShareDataCardSink(private val shareDataRepository: SessionManager): CardDataSink {
    override fun saveCard(cardNumber: String, cardExpire: String) {
        shareDataRepository.sharedData.paymentTools.emvCardData = CardData(cardNumber, cardExpire)
    }
}
