/*
 * Returns the mask of the CardBrand detected from the latest non-empty text.
 */
package payment.mask

import inputmask.CardBrand
import text2.TextTransformer

internal class CardTypeMaskFormatter : TextTransformer {
    private var cardType = CardBrand.UNKNOWN

    override fun transform(rawText: String?): String {
        // Null or empty text keeps the previous brand, which stays UNKNOWN until one is detected.
        if (!rawText.isNullOrEmpty()) cardType = CardBrand.detect(rawText.toString())
        return cardType.mask
    }
}
