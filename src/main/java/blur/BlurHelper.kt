package blur

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Connects a [BlurLayout] to the window content it blurs. */
object BlurHelper {
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun applyBlur(layout: BlurLayout, activity: Activity) {
        layout.blurSource = activity.window.decorView
    }
}

fun Context.getActivity(): Activity? = BlurHelper.findActivity(this)

fun BlurLayout.applyBlur(activity: Activity) = BlurHelper.applyBlur(this, activity)
