package payment.mask

import card.PaymentSystemState
import text2.TextTransformer

internal class PaymentSystemMaskFormatter: TextTransformer {
    private var state = PaymentSystemState.END

    override fun transform(rawText: String?): String {
        if (rawText != null) state = PaymentSystemState.find(rawText)
        return state.mask()
    }
}
