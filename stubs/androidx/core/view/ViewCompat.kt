// Stand-in for AndroidX Core's ViewCompat (an AAR): forwards to the framework View.
package androidx.core.view

import android.graphics.drawable.Drawable
import android.view.View

object ViewCompat {
    @JvmStatic
    fun setBackground(view: View, background: Drawable?) {
        view.background = background
    }

    @JvmStatic
    fun isAttachedToWindow(view: View): Boolean = view.isAttachedToWindow
}
