@file:JvmName("DrawableUtils")

package utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * JvmName lets Java call DrawableUtils.loadDrawable; callers must handle a null drawable.
 */
fun loadDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
