/*
 * Builds a marker that holds just an id and a MapKit Point, read from an untyped map.
 */
package map

import com.yandex.mapkit.geometry.Point

class SimpleMarker(
    val id: String,
    val point: Point,
) {

    companion object SimpleMarkerFactory {

        /**
         * Both keys are required. latitude and longitude must be Double values, or the cast
         * throws.
         */
        fun fromMap(map: Map<String, Any?>): SimpleMarker {
            val id = map["id"] as String
            val pointMap = map["point"] as Map<String, Any>

            return SimpleMarker(
                id = id,
                point = Point(pointMap["latitude"] as Double, pointMap["longitude"] as Double)
            )
        }
    }
}
