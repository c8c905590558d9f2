// Stand-in for Yandex MapKit's entry points (MapKitFactory, Animation, ScreenPoint).
package com.yandex.mapkit

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}

class ScreenPoint(val x: Float, val y: Float)

class MapKit internal constructor() {
    var isStarted = false
        private set

    fun onStart() {
        isStarted = true
    }

    fun onStop() {
        isStarted = false
    }
}

object MapKitFactory {
    private val instance = MapKit()

    @JvmStatic
    fun getInstance(): MapKit = instance
}

class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)
