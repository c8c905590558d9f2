package payment.mask

import card.CardBrandState
import text2.TextTransformer

internal class CardBrandMaskFormatter: TextTransformer {
    private var state = CardBrandState.END

    override fun transform(rawText: String?): String {
        if (rawText != null) state = CardBrandState.find(rawText)
        return state.mask()
    }
}
