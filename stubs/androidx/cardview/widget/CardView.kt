// Stand-in for CardView (an AAR): a FrameLayout drawn on a rounded background of the card colour.
package androidx.cardview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

open class CardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val shape = GradientDrawable().apply { setColor(Color.WHITE) }

    init {
        background = shape
        clipToOutline = true
    }

    var radius: Float
        get() = shape.cornerRadius
        set(value) {
            shape.cornerRadius = value
        }

    val cardBackgroundColor: ColorStateList
        get() = shape.color ?: ColorStateList.valueOf(Color.WHITE)

    fun setCardBackgroundColor(color: Int) = shape.setColor(color)
}
