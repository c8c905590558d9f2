package app.ui.util

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Outline
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DimenRes
import app.payment.ui.DimenIds

/** Скругляет углы вью радиусом по умолчанию. */
fun View.createRoundOutlineProvider(): ViewOutlineProvider = createRoundOutlineProviderFromDimen(DimenIds.cashbackRadius)

/** Скругляет углы вью радиусом из ресурса [radiusId]. */
fun View.createRoundOutlineProviderFromDimen(@DimenRes radiusId: Int): ViewOutlineProvider {
    val radius = resources.getDimension(radiusId)
    return object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

/** Плавно меняет масштаб вью до [scale]. */
fun View.animateScale(scale: Float, listener: Animator.AnimatorListener?) {
    animate().scaleX(scale).scaleY(scale).setDuration(200).setListener(listener).start()
}

/** Уменьшает вью при нажатии и возвращает размер при отпускании. */
@SuppressLint("ClickableViewAccessibility")
fun createTouchScaleListener(): View.OnTouchListener = View.OnTouchListener { view, event ->
    when (event.action) {
        MotionEvent.ACTION_DOWN -> view.animateScale(0.96f, null)
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animateScale(1f, null)
    }
    false
}
