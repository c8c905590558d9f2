/*
 * A map-object visitor that collects placemarks whose userData is a String found in targetIds.
 * Polylines, polygons and circles are ignored. Both collection-start callbacks return true, so the
 * visit goes into nested and clusterized collections.
 */
package app.map

import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectVisitor
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.map.PolylineMapObject

class PlacemarkCollector(private val targetIds: List<String>) : MapObjectVisitor {

    /**
     * Never cleared, so reusing one collector adds to earlier results. A placemark visited twice
     * is added twice.
     */
    val matches: ArrayList<MapObject> = arrayListOf()

    override fun onPlacemarkVisited(placemark: PlacemarkMapObject) {
        // Placemarks whose userData is missing or is not a String are skipped.
        val userData = placemark.userData as? String ?: return

        if (targetIds.contains(userData)) {
            matches.add(placemark)
        }
    }

    override fun onPolylineVisited(polyline: PolylineMapObject) {}
    override fun onPolygonVisited(polygon: PolygonMapObject) {}
    override fun onCircleVisited(circle: CircleMapObject) {}

    override fun onCollectionVisitStart(collection: MapObjectCollection): Boolean = true
    override fun onCollectionVisitEnd(collection: MapObjectCollection) {}

    override fun onClusterizedCollectionVisitStart(collection: ClusterizedPlacemarkCollection): Boolean = true
    override fun onClusterizedCollectionVisitEnd(collection: ClusterizedPlacemarkCollection) {}
}
