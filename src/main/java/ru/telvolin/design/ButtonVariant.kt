/*
 * Resolves each button variant to colour resources for background, text, icon and border through
 * exhaustive when blocks, so a new entry must be added to all four getters before the code
 * compiles. fromOrdinal turns a stored ordinal back into a variant, falling back to PRIMARY.
 */
package ru.telvolin.design

/**
 * Вариант кнопки. Определяет цвета фона, текста, иконки и бордера.
 */
enum class ButtonVariant {
    /**
     * Ordinals follow this declaration order, so reordering entries changes what fromOrdinal
     * returns for stored values; GHOST is 3 and SECONDARY_INVERTED is 4.
     */
    PRIMARY,
    PRIMARY_ALTERNATIVE,
    SECONDARY,
    GHOST,
    SECONDARY_INVERTED,
    SECONDARY_NEGATIVE,
    SECONDARY_NEGATIVE_INVERTED,
    ALWAYS_WHITE,
    BLUR;

    val backgroundColorRes: Int
        get() = when (this) {
            PRIMARY -> designres.ButtonColor.primaryBackground
            PRIMARY_ALTERNATIVE -> designres.ButtonColor.primaryAlternativeBackground
            SECONDARY -> designres.ButtonColor.secondaryBackground
            SECONDARY_INVERTED -> designres.ButtonColor.secondaryInvertedBackground
            ALWAYS_WHITE -> designres.ButtonColor.alwaysWhite
            BLUR -> designres.ButtonColor.blurBackground
            // GHOST uses the platform transparent colour rather than a design resource.
            GHOST -> android.R.color.transparent
            // The negative variants reuse the secondary backgrounds and differ only in their
            // negative text, icon and border colours.
            SECONDARY_NEGATIVE -> designres.ButtonColor.secondaryBackground
            SECONDARY_NEGATIVE_INVERTED -> designres.ButtonColor.secondaryInvertedBackground
        }

    val textColorRes: Int
        get() = when (this) {
            PRIMARY -> designres.ButtonColor.alwaysWhite
            PRIMARY_ALTERNATIVE -> designres.ButtonColor.primaryAlternativeContent
            SECONDARY, SECONDARY_INVERTED, GHOST -> designres.ButtonColor.defaultText
            ALWAYS_WHITE -> designres.ButtonColor.alwaysWhiteText
            BLUR -> designres.ButtonColor.alwaysWhite
            SECONDARY_NEGATIVE -> designres.ButtonColor.negativeText
            SECONDARY_NEGATIVE_INVERTED -> designres.ButtonColor.negativeText
        }

    val iconColorRes: Int
        get() = when (this) {
            PRIMARY -> designres.TextColorIds.primaryIcon
            PRIMARY_ALTERNATIVE -> designres.TextColorIds.primaryAlternativeIcon
            SECONDARY, SECONDARY_INVERTED, GHOST -> designres.TextColorIds.defaultIcon
            ALWAYS_WHITE -> designres.TextColorIds.alwaysWhiteIcon
            // BLUR shares PRIMARY's icon colour, while its text and border use alwaysWhite.
            BLUR -> designres.TextColorIds.primaryIcon
            SECONDARY_NEGATIVE -> designres.TextColorIds.negativeIcon
            SECONDARY_NEGATIVE_INVERTED -> designres.TextColorIds.negativeIcon
        }

    val borderColorRes: Int
        get() = when (this) {
            PRIMARY -> designres.ButtonColor.alwaysWhite
            PRIMARY_ALTERNATIVE -> designres.ButtonColor.primaryAlternativeContent
            SECONDARY, SECONDARY_INVERTED, GHOST -> designres.ButtonColor.defaultContent
            ALWAYS_WHITE -> designres.ButtonColor.alwaysWhiteBorder
            BLUR -> designres.ButtonColor.alwaysWhite
            SECONDARY_NEGATIVE -> designres.ButtonColor.negativeBorder
            SECONDARY_NEGATIVE_INVERTED -> designres.ButtonColor.negativeBorder
        }

    companion object {
        /**
         * getOrNull returns null for any index outside 0..8, including negatives, so those map to
         * PRIMARY.
         */
        fun fromOrdinal(ordinal: Int): ButtonVariant =
            entries.getOrNull(ordinal) ?: PRIMARY
    }
}
