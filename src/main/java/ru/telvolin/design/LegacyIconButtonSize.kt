/*
 * Deprecated icon button sizes, each mapped to a size resource, with IconButtonSize as the
 * suggested replacement.
 */
package ru.telvolin.design

@Deprecated(
    "Используйте IconButtonSize",
    ReplaceWith("IconButtonSize", "ru.telvolin.design.IconButtonSize")
)
enum class LegacyIconButtonSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE;

    val sizeRes: Int
        get() = when (this) {
            SMALL -> designres.SizeIds.iconButtonSizeSmall
            MEDIUM -> designres.SizeIds.iconButtonSizeMedium
            LARGE -> designres.SizeIds.iconButtonSizeLarge
            EXTRA_LARGE -> designres.SizeIds.iconButtonSizeExtraLarge
        }

    companion object{
        fun fromOrdinal(ordinal: Int): LegacyIconButtonSize {
            // Ordinals outside 0..3 fall back to SMALL, so a missing or invalid stored value
            // yields the smallest size.
            return entries.find{it.ordinal == ordinal} ?: SMALL
        }
    }
}
