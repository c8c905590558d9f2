/*
 * Pairs each button size with a size resource ID and a corner-radius resource ID, and maps a
 * stored ordinal back to an entry.
 */
package ru.telvolin.design

enum class ButtonSize2(val size: Int, val cornerRadius: Int) {
    SMALL(designres.SizeIds.buttonSizeSmall, designres.SizeIds.buttonCornerRadiusSmall),
    MEDIUM(designres.SizeIds.buttonSizeMedium, designres.SizeIds.buttonCornerRadiusMedium),
    LARGE(designres.SizeIds.buttonSizeLarge, designres.SizeIds.buttonCornerRadiusLarge),
    EXTRA_LARGE(designres.SizeIds.buttonSizeExtraLarge, designres.SizeIds.buttonCornerRadiusExtraLarge);

    companion object {
        fun fromOrdinal(ordinal: Int): ButtonSize2 {
            // Any ordinal outside 0..3 falls back to SMALL.
            return entries.find { it.ordinal == ordinal } ?: SMALL
        }
    }
}
