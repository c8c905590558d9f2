package util

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Activity.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

fun Activity.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
