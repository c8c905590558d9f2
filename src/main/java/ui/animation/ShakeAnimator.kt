/*
 * Shakes a view sideways by animating translationX toward offset through a CycleInterpolator, so
 * the value swings back and forth cycles times over the duration. start records x and y, and
 * cancel, or a cancel raised by the animator, puts the view back there.
 */
package ui.animation

import android.animation.Animator
import android.view.View
import android.view.animation.CycleInterpolator

class ShakeAnimator(
        updatedView: View,
        duration: Long,
        private val offset: Float,
        private val cycles: Float) : AnimatorBase<View>(updatedView, duration, View.TRANSLATION_X) {

    private var startX = updatedView.x
    private var startY = updatedView.y

    override fun cancel() {
        super.cancel()
        view.x = startX
        view.y = startY
    }

    override fun start() {
        startX = view.x
        startY = view.y
        animator.setFloatValues(offset)
        animator.interpolator = CycleInterpolator(cycles)
        super.start()
    }

    fun startDelayed(delay: Long) {
        // A negative delay starts nothing; zero or more is kept as startDelay for this start and
        // later ones.
        if (delay >= 0) {
            animator.startDelay = delay
            this.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        if (!isCancelled) {
            view.x = startX
            view.y = startY
        }
    }
}
