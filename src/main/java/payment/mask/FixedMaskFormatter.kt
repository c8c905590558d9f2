/*
 * Always returns the same fixed mask and ignores the text passed in.
 */
package payment.mask

import text2.TextTransformer

internal class FixedMaskFormatter : TextTransformer {
    private var mask = "### ### ### ### #"
    override fun transform(rawText: String?): String {
        return mask
    }
}
