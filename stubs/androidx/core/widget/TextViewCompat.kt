// Stand-in for AndroidX Core's TextViewCompat (an AAR): forwards to the framework TextView.
package androidx.core.widget

import android.widget.TextView

object TextViewCompat {
    @JvmStatic
    fun setTextAppearance(textView: TextView, resId: Int) = textView.setTextAppearance(resId)
}
