package app.ui.util

import android.os.CountDownTimer

/** Counts down [millis] and reports the whole seconds left on each tick. */
class CountDownSecondsTimer(millis: Long) {
    private var onTick: ((Int) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null

    private val timer = object : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            onTick?.invoke(((millisUntilFinished + 999) / 1000).toInt())
        }

        override fun onFinish() {
            onTick?.invoke(0)
            onFinish?.invoke()
        }
    }

    fun setOnTickListener(listener: (Int) -> Unit) {
        onTick = listener
    }

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    fun start() {
        timer.start()
    }

    fun cancelSilently() {
        onTick = null
        onFinish = null
        timer.cancel()
    }
}
