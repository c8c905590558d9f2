/*
 * Returns the input mask of the PhoneStage detected from the latest non-null text.
 */
package payment.mask

import inputmask.PhoneStage
import text2.TextTransformer

internal class CardBrandMaskFormatter: TextTransformer {
    private var state = PhoneStage.END

    override fun transform(rawText: String?): String {
        // Null input keeps the last detected stage, which starts as END.
        if (rawText != null) state = PhoneStage.detect(rawText)
        return state.mask
    }
}
