/*
 * Serializable pair of card number and expiry date, both stored as strings.
 */
package payment3

import java.io.Serializable

class CardData(val cardNumber: String, val cardExpireDate: String) : Serializable
