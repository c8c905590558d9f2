/*
 * Fades a view from its current alpha to 0 and calls setGone when the fade ends or is cancelled.
 */
package ui.animation

import android.animation.Animator
import android.view.View
import app.livedata.setGone

class FadeAnimator(updatedView: View, duration: Long) : AnimatorBase<View>(updatedView, duration, View.ALPHA) {

    private var visibilityBefore = updatedView.visibility
    private var alphaBefore = updatedView.alpha

    override fun cancel() {
        super.cancel()
        view.setGone()
        view.alpha = 0f
    }

    override fun start() {
        visibilityBefore = view.visibility
        alphaBefore = view.alpha
        // Values are captured on each start, so a restart fades from whatever alpha the view has
        // at that moment.
        animator.setFloatValues(alphaBefore, 0f)
        super.start()
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.setGone()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        // isCancelled is still false while animator.cancel() runs inside cancel, so this restore
        // happens there too, before cancel zeroes alpha and calls setGone.
        if (!isCancelled) {
            view.visibility = visibilityBefore
            view.alpha = alphaBefore
        }
    }
}
