/*
 * Returns the mask given at construction, whatever text is passed in.
 */
package payment.mask

import text2.TextTransformer

internal class CustomMaskFormatter (private var mask: String): TextTransformer {
    override fun transform(rawText: String?): String {
        return mask
    }
}
