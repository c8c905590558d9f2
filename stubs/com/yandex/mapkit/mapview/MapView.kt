// Stand-in for Yandex MapKit's MapView: no tiles; it draws the placemark icons on a plain background,
// pans the camera on a drag and hands a tap on a placemark to the placemark's tap listeners.
package com.yandex.mapkit.mapview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.map.PlacemarkMapObject
import kotlin.math.abs
import kotlin.math.hypot

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val mapWindow = MapWindow(this)
    val map: Map get() = mapWindow.map
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    init {
        setWillNotDraw(false)
        setBackgroundColor(0xFFEEEBE4.toInt())
        map.addCameraListener(object : CameraListener {
            override fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, cameraUpdateReason: CameraUpdateReason, finished: Boolean) =
                invalidate()
        })
    }

    /**
     * Does nothing; the MapKit view starts and stops rendering here.
     */
    fun onStart() {}

    fun onStop() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (placemark in map.mapObjects.placemarks().sortedBy { it.zIndex }) {
            val image = placemark.icon?.image ?: continue
            val at = mapWindow.worldToScreen(placemark.geometry)
            canvas.drawBitmap(image, at.x - image.width / 2f, at.y - image.height / 2f, null)
        }
    }

    /**
     * Only drags and single taps; pinch, zoom and rotate gestures are ignored, unlike MapKit.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (dragging || hypot(event.x - downX, event.y - downY) > touchSlop) {
                dragging = true
                pan(event.x - lastX, event.y - lastY, false)
                lastX = event.x; lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging) pan(event.x - lastX, event.y - lastY, true) else tap(event.x, event.y)
        }
        return true
    }

    private fun pan(dx: Float, dy: Float, finished: Boolean) {
        val focus = mapWindow.focusPoint ?: ScreenPoint(width / 2f, height / 2f)
        val position = map.cameraPosition
        val target = mapWindow.screenToWorld(ScreenPoint(focus.x - dx, focus.y - dy)) ?: position.target
        map.update(CameraPosition(target, position.zoom, position.azimuth, position.tilt), CameraUpdateReason.GESTURES, finished)
    }

    /** The topmost placemark under the tap whose listener handles it. */
    private fun tap(x: Float, y: Float) {
        val point = mapWindow.screenToWorld(ScreenPoint(x, y)) ?: return
        map.mapObjects.placemarks().filter { hit(it, x, y) }.sortedByDescending { it.zIndex }
            .firstOrNull { placemark -> placemark.tapListeners.toList().any { it.onMapObjectTap(placemark, point) } }
    }

    private fun hit(placemark: PlacemarkMapObject, x: Float, y: Float): Boolean {
        val at = mapWindow.worldToScreen(placemark.geometry)
        val image = placemark.icon?.image
        return abs(x - at.x) <= (image?.width ?: DEFAULT_ICON) / 2f && abs(y - at.y) <= (image?.height ?: DEFAULT_ICON) / 2f
    }

    private companion object {
        const val DEFAULT_ICON = 48
    }
}
