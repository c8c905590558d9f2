package ru.telvolin.design

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.RectF
import android.view.View
import android.view.WindowManager

/**
 * Помощник для работы с размерами просмотра.
 */
object DisplayUtils {

    /**
     * Получить границы вью в корневом окне, информацию о котором можно получить посредством
     * [WindowManager].
     */
    fun View.rectInWindow(): RectF {
        val locationInWindow = IntArray(2)
        getLocationInWindow(locationInWindow)
        return RectF(
            locationInWindow[0].toFloat(),
            locationInWindow[1].toFloat(),
            (locationInWindow[0] + measuredWidth).toFloat(),
            (locationInWindow[1] + measuredHeight).toFloat()
        )
    }

    /**
     * Получить размер экрана с учетом ориентации (по умолчанию берется
     * [Configuration.ORIENTATION_PORTRAIT]).
     */
    fun Context.screenSize(): Size {
        val orientation = resources.configuration.orientation
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point().apply {
            windowManager.defaultDisplay.getRealSize(this)
        }

        val x = point.x
        val y = point.y

        return Size(
            if (orientation == Configuration.ORIENTATION_PORTRAIT) x else y,
            if (orientation == Configuration.ORIENTATION_PORTRAIT) y else x
        )
    }

    /**
     * Получить высоту навигационной панели из системного ресурса.
     * Если ресурс не найден, вернется _0_.
     */
    fun Context.navigationBarHeight(): Int {
        val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Умножить значение на плотность экрана с округлением.
     */
    fun Int.toDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Размер.
     *
     * @property width Ширина.
     * @property height Высота.
     */
    data class Size(
        val width: Int,
        val height: Int
    )
}
