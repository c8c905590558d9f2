// Stand-in for Material's Snackbar (an AAR): its layout is added at the bottom of the nearest
// content frame on show() and removed on dismiss() or when its duration has passed.
package com.google.android.material.snackbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class Snackbar private constructor(private val parent: ViewGroup, text: CharSequence) {

    class SnackbarLayout(context: Context) : FrameLayout(context)

    val view: SnackbarLayout = SnackbarLayout(parent.context).apply {
        addView(TextView(context).also { it.text = text })
    }
    var duration: Int = LENGTH_SHORT
    /**
     * Kept only; nothing animates here, unlike Material.
     */
    var animationMode: Int = ANIMATION_MODE_SLIDE
    private val hide = Runnable { dismiss() }

    val isShown: Boolean get() = view.parent != null

    fun setDuration(duration: Int): Snackbar = apply { this.duration = duration }

    fun show() {
        if (view.parent == null) {
            parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        val millis = when (duration) {
            LENGTH_INDEFINITE -> return
            LENGTH_SHORT -> 1500L
            LENGTH_LONG -> 2750L
            else -> duration.toLong()
        }
        view.removeCallbacks(hide)
        view.postDelayed(hide, millis)
    }

    fun dismiss() {
        view.removeCallbacks(hide)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        const val LENGTH_INDEFINITE = -2
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0
        const val ANIMATION_MODE_SLIDE = 0
        const val ANIMATION_MODE_FADE = 1

        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): Snackbar =
            Snackbar(findParent(view), text).setDuration(duration)

        /**
         * Skips CoordinatorLayout, which Material picks first, and falls back to the view itself
         * where Material throws.
         */
        private fun findParent(view: View): ViewGroup {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    if (fallback == null) fallback = current
                }
                current = current.parent as? View
            }
            return fallback ?: view as? ViewGroup ?: throw IllegalArgumentException("No suitable parent found from the given view")
        }
    }
}
