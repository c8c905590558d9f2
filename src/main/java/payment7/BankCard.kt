/*
 * Holds mutable, serializable card entry data; the owner name is optional and defaults to null.
 */
package payment7

import java.io.Serializable

class BankCard constructor(
    var cardDisplayName: String,
    var number: String,
    var expiryMonth: String,
    var expiryYear: String,
    var cvc: String,
    var isNeedSaveCard: Boolean,
    var ownerName: String? = null
): Serializable
