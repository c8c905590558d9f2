// Stand-in for Yandex MapKit's map objects: collections and placemarks kept in memory, visited by
// MapObjectVisitor, with their tap listeners.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.image.ImageProvider

abstract class MapObject {
    var userData: Any? = null
    var zIndex = 0f
    internal val tapListeners = mutableListOf<MapObjectTapListener>()

    /**
     * Keeps a strong reference; MapKit holds tap listeners weakly, so callers must keep them alive
     * there.
     */
    fun addTapListener(tapListener: MapObjectTapListener) {
        tapListeners += tapListener
    }
}

interface MapObjectTapListener {
    fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean
}

class PlacemarkMapObject internal constructor(var geometry: Point) : MapObject() {
    var icon: ImageProvider? = null
        private set

    fun setIcon(image: ImageProvider) {
        icon = image
    }
}

class MapObjectCollection internal constructor() : MapObject() {
    private val children = mutableListOf<MapObject>()

    fun addCollection() = MapObjectCollection().also { children += it }

    fun addPlacemark(point: Point) = PlacemarkMapObject(point).also { children += it }

    fun remove(mapObject: MapObject) {
        children.remove(mapObject)
    }

    fun clear() = children.clear()

    fun traverse(visitor: MapObjectVisitor) {
        for (child in children.toList()) {
            when (child) {
                is PlacemarkMapObject -> visitor.onPlacemarkVisited(child)
                is MapObjectCollection -> {
                    if (visitor.onCollectionVisitStart(child)) child.traverse(visitor)
                    visitor.onCollectionVisitEnd(child)
                }
            }
        }
    }

    /** Every placemark in this collection and the ones inside it. */
    internal fun placemarks(): List<PlacemarkMapObject> =
        children.flatMap { if (it is MapObjectCollection) it.placemarks() else listOfNotNull(it as? PlacemarkMapObject) }
}

class PolylineMapObject private constructor() : MapObject()

class PolygonMapObject private constructor() : MapObject()

class CircleMapObject private constructor() : MapObject()

class ClusterizedPlacemarkCollection private constructor() : MapObject()

interface MapObjectVisitor {
    fun onPlacemarkVisited(placemark: PlacemarkMapObject)
    fun onPolylineVisited(polyline: PolylineMapObject)
    fun onPolygonVisited(polygon: PolygonMapObject)
    fun onCircleVisited(circle: CircleMapObject)
    fun onCollectionVisitStart(collection: MapObjectCollection): Boolean
    fun onCollectionVisitEnd(collection: MapObjectCollection)
    fun onClusterizedCollectionVisitStart(collection: ClusterizedPlacemarkCollection): Boolean
    fun onClusterizedCollectionVisitEnd(collection: ClusterizedPlacemarkCollection)
}
