/*
 * Maps every GridRegion value to a slot drawable and a Gravity constant, grouping regions by row
 * and, for the middle rows, by column. The two functions are independent but use the same
 * grouping, so a region's drawable and gravity stay paired: the top row gives pay_slot_hand_simple
 * with BOTTOM, middle-left gives the left drawable with RIGHT, and middle-right gives the right
 * drawable with LEFT.
 */
package ru.telvolin.design

import android.view.Gravity
import androidx.annotation.DrawableRes

@DrawableRes
internal fun GridRegion.toDrawableRes(): Int {
    // There is no else branch, so a new GridRegion value stops compilation here until it is
    // mapped.
    return when (this) {
        GridRegion.TOP_LEFT,
        GridRegion.TOP_CENTER,
        GridRegion.TOP_RIGHT
        -> R.drawable.pay_slot_hand_simple

        GridRegion.MIDDLE_TOP_CENTER,
        GridRegion.MIDDLE_MIDDLE_CENTER,
        GridRegion.MIDDLE_BOTTOM_CENTER
        -> R.drawable.pay_slot_perspek_center

        GridRegion.MIDDLE_TOP_LEFT,
        GridRegion.MIDDLE_MIDDLE_LEFT,
        GridRegion.MIDDLE_BOTTOM_LEFT
        -> R.drawable.pay_slot_perspek_left

        GridRegion.MIDDLE_TOP_RIGHT,
        GridRegion.MIDDLE_MIDDLE_RIGHT,
        GridRegion.MIDDLE_BOTTOM_RIGHT
        -> R.drawable.pay_slot_perspek_right

        GridRegion.BOTTOM_LEFT,
        GridRegion.BOTTOM_CENTER,
        GridRegion.BOTTOM_RIGHT
        -> R.drawable.pay_slot_perspek_center
    }
}

/**
 * Гравитация для размещения относительно области [GridRegion].
 */
@Suppress("NestedBlockDepth")
internal fun GridRegion.toGravityOffset(): Int {
    return when (this) {
        GridRegion.TOP_LEFT,
        GridRegion.TOP_CENTER,
        GridRegion.TOP_RIGHT
        -> Gravity.BOTTOM

        GridRegion.MIDDLE_TOP_CENTER,
        GridRegion.MIDDLE_MIDDLE_CENTER,
        GridRegion.MIDDLE_BOTTOM_CENTER
        -> Gravity.TOP


        GridRegion.MIDDLE_TOP_LEFT,
        GridRegion.MIDDLE_MIDDLE_LEFT,
        GridRegion.MIDDLE_BOTTOM_LEFT
        -> Gravity.RIGHT

        GridRegion.MIDDLE_TOP_RIGHT,
        GridRegion.MIDDLE_MIDDLE_RIGHT,
        GridRegion.MIDDLE_BOTTOM_RIGHT
        -> Gravity.LEFT

        // Bottom-row regions share TOP gravity, and the center drawable, with the middle-center
        // column.
        GridRegion.BOTTOM_LEFT,
        GridRegion.BOTTOM_CENTER,
        GridRegion.BOTTOM_RIGHT
        -> Gravity.TOP
    }
}
