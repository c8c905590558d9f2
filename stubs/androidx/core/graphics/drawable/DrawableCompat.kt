// Stand-in for AndroidX Core's DrawableCompat (an AAR): forwards to the framework Drawable.
package androidx.core.graphics.drawable

import android.graphics.drawable.Drawable

object DrawableCompat {
    @JvmStatic
    fun setTint(drawable: Drawable, tint: Int) = drawable.setTint(tint)
}
