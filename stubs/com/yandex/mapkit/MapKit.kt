// Stand-in for Yandex MapKit's entry points (MapKitFactory, Animation, ScreenPoint).
package com.yandex.mapkit

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}

class ScreenPoint(val x: Float, val y: Float)

/** Nothing is rendered or located here, so starting and stopping change nothing. */
class MapKit internal constructor() {
    fun onStart() {}

    fun onStop() {}
}

object MapKitFactory {
    private val instance = MapKit()

    @JvmStatic
    fun getInstance(): MapKit = instance
}

class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)
