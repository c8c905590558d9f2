/*
 * Enumerates three button sizes, each bundling height, corner radius, text style, paddings and
 * loader size values taken from buttons.SizeIds and buttons.ButtonStyles, plus a lookup that turns
 * a stored ordinal back into a size.
 */
package ru.telvolin.design

/** Button size */
@Suppress("MagicNumber", "MagicNumber")
public enum class ButtonSize(
    /** Button height */
    public val height: Int,

    /** Button corner radius */
    public val cornerRadius: Int,

    /** Button text style */
    public val textStyle: Int,

    /** Button drawable padding */
    public val drawablePadding: Int,

    /** Button loader size */
    public val loaderSize: Int,

    /** Button text padding */
    public val textPadding: Int,

    /** Button price text padding */
    private val priceTextPadding: Int
) {
    SMALL(
        height = buttons.SizeIds.heightSmall,
        cornerRadius = buttons.SizeIds.cornerRadiusSmall,
        textStyle = buttons.ButtonStyles.textSmall,
        drawablePadding = buttons.SizeIds.drawablePaddingSmall,
        loaderSize = buttons.SizeIds.loaderSizeSmall,
        textPadding = buttons.SizeIds.textPaddingSmall,
        priceTextPadding = buttons.SizeIds.priceTextPaddingSmall
    ),
    MEDIUM(
        height = buttons.SizeIds.heightMedium,
        cornerRadius = buttons.SizeIds.cornerRadiusMedium,
        textStyle = buttons.ButtonStyles.textMedium,
        drawablePadding = buttons.SizeIds.drawablePaddingMedium,
        loaderSize = buttons.SizeIds.loaderSizeMedium,
        textPadding = buttons.SizeIds.textPaddingMedium,
        priceTextPadding = buttons.SizeIds.priceTextPaddingMedium
    ),
    /**
     * LARGE differs from MEDIUM only in height, text padding and price text padding; corner
     * radius, text style, drawable padding and loader size reuse the medium values.
     */
    LARGE(
        height = buttons.SizeIds.heightLarge,
        cornerRadius = buttons.SizeIds.cornerRadiusMedium,
        textStyle = buttons.ButtonStyles.textMedium,
        drawablePadding = buttons.SizeIds.drawablePaddingMedium,
        loaderSize = buttons.SizeIds.loaderSizeMedium,
        textPadding = buttons.SizeIds.textPaddingLarge,
        priceTextPadding = buttons.SizeIds.priceTextPaddingLarge
    );

    /**
     * fromOrdinal scans values() for a matching ordinal and falls back to SMALL, so 1 gives MEDIUM
     * while -1 or 3 give SMALL; reordering the constants changes what stored ordinals decode to.
     */
    public companion object {
        /** Get from ordinal */
        public infix fun fromOrdinal(value: Int): ButtonSize = values().find { it.ordinal == value } ?: SMALL
    }
}
