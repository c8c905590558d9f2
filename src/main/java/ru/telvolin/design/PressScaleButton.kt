/*
 * Adds a press effect to a blur-capable layout: every touch event first goes to the normal view
 * handling, then a down press shrinks the view and a release or cancel animates it back.
 */
package ru.telvolin.design

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import blur.BlurLayout

public open class PressScaleButton @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : BlurLayout(context, set, defStyle) {

    private fun animateScale(view: View, scale: Float) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", scale),
            PropertyValuesHolder.ofFloat("scaleY", scale)
        ).apply {
            duration = 200
            start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        when (event.action) {
            // Both scale axes animate to 0.96 over 200 ms; the raw action is compared, so only the
            // plain DOWN, UP and CANCEL codes trigger it.
            MotionEvent.ACTION_DOWN -> animateScale(this, 0.96f)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> animateScale(this, 1f)
        }

        // Returning true consumes every touch sequence, whatever super decided.
        return true
    }

    @Deprecated(
        message = "Используйте метод View.setOnSingleClickListener",
        ReplaceWith("this.setOnSingleClickListener(listener)", imports = ["ru.telvolin.design.extensions.ButtonExt.View.setOnSingleClickListener"])
    )
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
    }
}
