/*
 * Deprecated icon button types, each mapped to a background colour resource, with IconButtonType
 * as the suggested replacement.
 */
package ru.telvolin.design

@Deprecated(
    "Используйте IconButtonType",
    ReplaceWith("IconButtonType", "ru.telvolin.design.IconButtonType")
)
enum class LegacyIconButtonType {
    PRIMARY,
    SECONDARY,
    SECONDARY_INVERTED,
    GHOST;

    val backgroundColorRes: Int
        get() = when (this) {
            PRIMARY -> designres.ButtonColor.primaryBackground
            SECONDARY -> designres.ButtonColor.secondaryBackground
            SECONDARY_INVERTED -> designres.ButtonColor.secondaryInvertedBackground
            // GHOST draws no background, using the platform transparent colour.
            GHOST -> android.R.color.transparent
        }

    companion object {
        fun fromOrdinal(ordinal: Int): LegacyIconButtonType {
            // Unknown ordinals such as 4 resolve to PRIMARY.
            return entries.find { it.ordinal == ordinal } ?: PRIMARY
        }
    }
}
