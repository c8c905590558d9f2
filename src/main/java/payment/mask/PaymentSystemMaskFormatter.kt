/*
 * Returns the mask of the DateStage detected from the latest non-null text.
 */
package payment.mask

import inputmask.DateStage
import text2.TextTransformer

internal class PaymentSystemMaskFormatter: TextTransformer {
    private var state = DateStage.END

    override fun transform(rawText: String?): String {
        // Null input keeps the previous stage, which starts as END.
        if (rawText != null) state = DateStage.detect(rawText)
        return state.mask
    }
}
