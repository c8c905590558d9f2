// Stand-in for AndroidX Core KTX's View extensions (an AAR).
package androidx.core.view

import android.view.View
import android.view.ViewGroup

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

inline var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

inline fun View.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    val params = layoutParams
    block(params)
    layoutParams = params
}

fun View.drawToBitmap(config: android.graphics.Bitmap.Config = android.graphics.Bitmap.Config.ARGB_8888): android.graphics.Bitmap {
    check(isLaidOut) { "View needs to be laid out before calling drawToBitmap()" }
    return android.graphics.Bitmap.createBitmap(width, height, config).also {
        android.graphics.Canvas(it).apply {
            translate(-scrollX.toFloat(), -scrollY.toFloat())
            draw(this)
        }
    }
}

inline fun ViewGroup.forEach(action: (view: View) -> Unit) {
    for (index in 0 until childCount) action(getChildAt(index))
}
