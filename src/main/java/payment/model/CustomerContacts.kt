/*
 * Optional customer phone and email, each defaulting to null when omitted.
 */
package payment.model

class CustomerContacts(
    val phone: String? = null,
    val email: String? = null
)
