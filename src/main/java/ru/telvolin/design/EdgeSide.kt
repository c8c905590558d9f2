/*
 * Lists the edge sides; unknown ordinals resolve to NO.
 */
package ru.telvolin.design

enum class EdgeSide {
    NO, LEFT, RIGHT, TOP, BOTTOM;

    companion object{
        fun fromOrdinal(ordinal: Int): EdgeSide {
            return entries.find{ it.ordinal == ordinal} ?: NO
        }
    }
}
