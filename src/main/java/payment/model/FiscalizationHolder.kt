/*
 * Wraps an optional set of customer contacts under the fiscalization field.
 */
package payment.model

class FiscalizationHolder(
    val fiscalization: CustomerContacts?
)
