// Stand-in for Yandex MapKit's map and map window. No tiles are drawn: the camera is kept in memory on a
// Web Mercator plane of 256 px tiles, so screen and geo coordinates convert and camera listeners fire.
package com.yandex.mapkit.map

import android.view.View
import com.yandex.mapkit.Animation
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Logo
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateReason { GESTURES, APPLICATION }

interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, cameraUpdateReason: CameraUpdateReason, finished: Boolean)
}

class VisibleRegion(val topLeft: Point, val topRight: Point, val bottomLeft: Point, val bottomRight: Point)

class Map internal constructor(private val window: MapWindow) {

    fun interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    var isTiltGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isNightModeEnabled = false
    val mapObjects = MapObjectCollection()
    val logo = Logo()
    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set
    private val cameraListeners = mutableListOf<CameraListener>()

    val visibleRegion: VisibleRegion
        get() {
            val w = window.width().toFloat()
            val h = window.height().toFloat()
            return VisibleRegion(window.toWorld(0f, 0f), window.toWorld(w, 0f), window.toWorld(0f, h), window.toWorld(w, h))
        }

    fun addCameraListener(listener: CameraListener) {
        cameraListeners += listener
    }

    fun move(position: CameraPosition) = move(position, null, null)

    fun move(position: CameraPosition, animation: Animation?, callback: CameraCallback?) {
        update(position, CameraUpdateReason.APPLICATION, true)
        callback?.onMoveFinished(true)
    }

    /** The position that shows [geometry] whole in the window (or in [focus]); NaN target while the window has no size. */
    fun cameraPosition(geometry: Geometry, azimuth: Float?, tilt: Float?, focus: ScreenRect?): CameraPosition {
        val w = focus?.let { it.bottomRight.x - it.topLeft.x } ?: window.width().toFloat()
        val h = focus?.let { it.bottomRight.y - it.topLeft.y } ?: window.height().toFloat()
        val box = geometry.boundingBox
        if (w <= 0f || h <= 0f || box == null) return CameraPosition(Point(Double.NaN, Double.NaN), 0f, azimuth ?: 0f, tilt ?: 0f)
        val x1 = Mercator.x(box.southWest)
        val x2 = Mercator.x(box.northEast).let { if (it < x1) it + 1 else it }
        val y1 = Mercator.y(box.northEast)
        val y2 = Mercator.y(box.southWest)
        val zoom = log2(min(w / (TILE * (x2 - x1).coerceAtLeast(1e-9)), h / (TILE * (y2 - y1).coerceAtLeast(1e-9))))
        return CameraPosition(Mercator.point((x1 + x2) / 2, (y1 + y2) / 2), zoom.toFloat().coerceIn(0f, MAX_ZOOM), azimuth ?: 0f, tilt ?: 0f)
    }

    internal fun update(position: CameraPosition, reason: CameraUpdateReason, finished: Boolean) {
        cameraPosition = CameraPosition(position.target, position.zoom.coerceIn(0f, MAX_ZOOM), position.azimuth, position.tilt)
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, cameraPosition, reason, finished) }
    }

    internal fun worldSize() = TILE * 2.0.pow(cameraPosition.zoom.toDouble())

    private companion object {
        const val TILE = 256.0
        const val MAX_ZOOM = 21f
    }
}

class MapWindow internal constructor(private val view: View) {
    val map = Map(this)
    var focusPoint: ScreenPoint? = null

    fun width() = view.width

    fun height() = view.height

    /** The geo point under [point], or null when it lies off the map. */
    fun screenToWorld(point: ScreenPoint): Point? {
        val y = plane(point.x, point.y).second
        return if (y in 0.0..1.0) toWorld(point.x, point.y) else null
    }

    fun worldToScreen(point: Point): ScreenPoint {
        val size = map.worldSize()
        val target = map.cameraPosition.target
        val (fx, fy) = focus()
        return ScreenPoint(
            (fx + (Mercator.x(point) - Mercator.x(target)) * size).toFloat(),
            (fy + (Mercator.y(point) - Mercator.y(target)) * size).toFloat(),
        )
    }

    internal fun toWorld(x: Float, y: Float): Point = plane(x, y).let { Mercator.point(it.first, it.second.coerceIn(0.0, 1.0)) }

    private fun plane(x: Float, y: Float): Pair<Double, Double> {
        val size = map.worldSize()
        val target = map.cameraPosition.target
        val (fx, fy) = focus()
        return Mercator.x(target) + (x - fx) / size to Mercator.y(target) + (y - fy) / size
    }

    private fun focus() = focusPoint?.let { it.x to it.y } ?: (width() / 2f to height() / 2f)
}

/** Web Mercator: geo points on a unit square, x east from -180°, y south from the top. */
internal object Mercator {
    fun x(p: Point) = (p.longitude + 180) / 360

    fun y(p: Point): Double {
        val s = sin(Math.toRadians(p.latitude.coerceIn(-85.05112878, 85.05112878)))
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }

    fun point(x: Double, y: Double) = Point(Math.toDegrees(atan(sinh(PI * (1 - 2 * y)))), ((x % 1 + 1) % 1) * 360 - 180)
}
