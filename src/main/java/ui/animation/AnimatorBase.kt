/*
 * Base for single-property view animations: it wraps an ObjectAnimator aimed at the view and
 * registers itself as its listener, so the callbacks keep animationState current. Subclasses set
 * the animated values and then call super.start(), which restarts if an animation is still running
 * or paused. A cancel flag is kept beside the state for subclasses to read in their cancel
 * handling.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View

private enum class AnimationState {
    Idle, Started, Paused, Cancelled
}

abstract class AnimatorBase<out T : View>(
        protected val view: T,
        animDuration: Long,
        animProperty: Property<T, *>?) : AnimatorListenerAdapter() {

    protected val animator: ObjectAnimator = ObjectAnimator()
    /**
     * Set by cancel only after animator.cancel() returns, so the onAnimationCancel raised inside
     * that call still sees the earlier value; start clears it.
     */
    private var cancelled = false

    init {
        animator.target = view
        // Without this registration the overridden callbacks below would never run and
        // animationState would stay Idle.
        animator.addListener(this)
        animator.duration = animDuration
        if (animProperty != null) animator.setProperty(animProperty)
    }

    open fun cancel() {
        animator.cancel()
        cancelled = true
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationPause(animation: Animator) {
        super.onAnimationPause(animation)
        animationState = AnimationState.Paused
    }

    protected val isCancelled: Boolean
        get() = cancelled

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationResume(animation: Animator) {
        super.onAnimationResume(animation)
        animationState = AnimationState.Started
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        animationState = AnimationState.Started
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        animationState = AnimationState.Cancelled
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animationState = AnimationState.Idle
    }

    /**
     * True when the animator is not running or paused; start uses it to decide whether the
     * animator must be stopped first.
     */
    protected val isFinished: Boolean
        get() = animationState == AnimationState.Idle || animationState == AnimationState.Cancelled

    private var animationState = AnimationState.Idle

    protected fun restart() {
        cancel()
        start()
    }

    /**
     * Example: called while running, state is Started, so restart cancels; the animator reports
     * cancel then end, leaving Idle, and the second start call now starts the animator.
     */
    open fun start() {
        cancelled = false
        if (isFinished) {
            animator.start()
        } else {
            restart()
        }
    }
}
