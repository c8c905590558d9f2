/*
 * Holds a card's id, service token and balance timeout, each set once from the constructor and
 * read-only afterwards.
 */
package config2

class CardConfig
constructor(cardId: String, serviceToken: String, balanceTimeout: Int) {
    val cardId: String
    val serviceToken: String
    val balanceTimeout: Int

    init {
        this.cardId = cardId
        this.serviceToken = serviceToken
        this.balanceTimeout = balanceTimeout
    }
}
