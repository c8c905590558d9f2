/*
 * Parses a map marker from an untyped key-value map into an id, a MapKit Point, display flags and
 * optional image bytes.
 */
package map

import com.yandex.mapkit.geometry.Point

class MapMarker(
    val id: String,
    val point: Point,
    val isInFront: Boolean,
    var isTappable: Boolean,
    val imageBytes: ByteArray?,
) {

    companion object MapMarkerFactory {

        /**
         * id, point, isInFront and isTappable are required, and a missing key or a wrong type
         * throws. Only imageBytes is optional: it becomes null when absent or not a ByteArray.
         * latitude and longitude must be Double, for example 55.75 and 37.61; an Int fails the
         * cast.
         */
        fun fromMap(map: Map<String, Any?>): MapMarker {
            val id = map["id"] as String
            val pointMap = map["point"] as Map<String, Any>
            val imageBytes = map["imageBytes"] as? ByteArray
            val inFront = map["isInFront"] as Boolean
            val tappable = map["isTappable"] as Boolean

            return MapMarker(
                id = id,
                point = Point(pointMap["latitude"] as Double, pointMap["longitude"] as Double),
                isInFront = inFront,
                isTappable = tappable,
                imageBytes = imageBytes
            )
        }
    }
}
