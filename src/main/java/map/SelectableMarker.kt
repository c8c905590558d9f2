/*
 * Builds a selectable map marker from an untyped map. It resolves the type string to a PlaceType
 * and the point map to a MapKit Point.
 */
package map

import com.yandex.mapkit.geometry.Point

class SelectableMarker(
    val id: String,
    val point: Point,
    val selected: Boolean,
    val type: PlaceType,
    val tooltipBytes: ByteArray?,
) {

    companion object SelectableMarkerFactory {

        /**
         * id, point, selected and type are required and throw when missing or mistyped. An unknown
         * type string also throws: subway works, but metro does not. Only tooltipBytes may be
         * absent, in which case it is null.
         */
        fun fromMap(map: Map<String, Any?>): SelectableMarker {
            val id = map["id"] as String
            val pointMap = map["point"] as Map<String, Any>
            val selected = map["selected"] as Boolean
            val type = map["type"] as String
            val tooltipBytes = map["tooltipBytes"] as? ByteArray

            return SelectableMarker(
                id = id,
                point = Point(pointMap["latitude"] as Double, pointMap["longitude"] as Double),
                selected = selected,
                type = PlaceType.fromValue(type),
                tooltipBytes = tooltipBytes
            )
        }
    }
}
