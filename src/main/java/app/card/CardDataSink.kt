/*
 * Destination for a card number and expiry; implementations choose the storage.
 */
package app.card

interface CardDataSink {
    fun saveCard(cardNumber: String,cardExpire: String)
}
