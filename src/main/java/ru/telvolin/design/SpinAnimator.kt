/*
 * Spins a view continuously about its centre, one full turn per second at constant speed; JvmName
 * exposes it to Java as SpinAnimator.startSpinning(view).
 */
@file:JvmName("SpinAnimator")

package ru.telvolin.design

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

fun View.startSpinning() {
    val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 1000
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
    }
    startAnimation(rotateAnimation)
}
