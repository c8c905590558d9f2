/*
 * Carries one payment tool of a required type, with optional texts, image, phone and bill, and a
 * private balance.
 */
package app.model.account

class PaymentToolItem(
    val title: String? = null,
    val subTitle: String? = null,
    private val balance: String? = null,
    val image: String? = null,
    val type: PaymentToolType,
    val isMaster: Boolean = false,
    val phone: String? = null,
    val bill: String? = null
)
