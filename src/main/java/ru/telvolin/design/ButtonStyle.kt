/*
 * Maps each button style to a background colour resource and a text colour resource; every style
 * but BLUR uses the default content colour for text.
 */
package ru.telvolin.design

enum class ButtonStyle (val backgroundColorId: Int, val textColorId: Int){
    PRIMARY(designres.ButtonColor.primaryBackground, designres.ButtonColor.defaultContent),
    PRIMARY_ALTERNATIVE(designres.ButtonColor.primaryAlternativeBackground, designres.ButtonColor.defaultContent),
    SECONDARY(designres.ButtonColor.secondaryBackground, designres.ButtonColor.defaultContent),
    SECONDARY_INVERTED(designres.ButtonColor.secondaryInvertedBackground, designres.ButtonColor.defaultContent),
    GHOST(android.R.color.transparent, designres.ButtonColor.defaultContent),
    BLUR(designres.ButtonColor.blurBackground, designres.ButtonColor.alwaysWhite);

    companion object{
        fun fromOrdinal(ordinal: Int): ButtonStyle {
            // Out-of-range ordinals, e.g. 6 or -1, resolve to PRIMARY.
            return entries.find { it.ordinal == ordinal } ?: PRIMARY
        }
    }
}
