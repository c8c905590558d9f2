/*
 * Builds a point tagged with a PlaceStatus from an untyped map holding an id, a point and an
 * integer type.
 */
package map

import com.yandex.mapkit.geometry.Point

class TypedPoint(
    val id: String,
    val point: Point,
    val type: PlaceStatus,
) {

    companion object TypedPointFactory {

        fun fromMap(map: Map<String, Any?>): TypedPoint {
            val id = map["id"] as String
            val pointMap = map["point"] as Map<String, Any>
            // The type key holds an Int code; for example, 2 becomes FAVORITE. A code outside 0 to
            // 2 throws in PlaceStatus.fromValue.
            val status = map["type"] as Int

            return TypedPoint(
                id = id,
                point = Point(pointMap["latitude"] as Double, pointMap["longitude"] as Double),
                type = PlaceStatus.fromValue(status)
            )
        }
    }
}
