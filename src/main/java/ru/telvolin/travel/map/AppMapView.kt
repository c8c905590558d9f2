/*
 * Embeds a MapKit MapView in a Flutter screen and drives it from Dart over a per-view method
 * channel: onMethodCall routes each named call to a handler that reads the arguments, edits one of
 * four placemark collections and answers the Result. Placemarks are found again by the id stored
 * in their userData, so add, update and remove calls all match on those ids. Icons arrive as byte
 * arrays and are cached in fields that later calls read, so setPOIViews must precede
 * addPOIMapObjects, and setFastGeoViews must precede setFastGeoPoints for icons to be set. Camera
 * changes and taps flow back to Dart on the same channel, and the host lifecycle forwards start
 * and stop to the map until dispose.
 */
package ru.telvolin.travel.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.map.PlacemarkCollector
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Padding
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.VisibleRegion
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.File
import java.io.FileOutputStream
import map.MapMarker
import map.MarkerIcons
import map.PlaceStatus
import map.PlaceType
import map.SelectableMarker
import map.SimpleMarker
import map.TypedPoint
import ru.telvolin.travel.R

/**
 * Flutter platform view wrapping a Yandex [MapView], controlled through a method channel.
 */
@SuppressLint("InflateParams")
internal class AppMapView(
    context: Context,
    id: Int,
    private val unInteractiveTopScreenHeightPercent: Double,
    binaryMessenger: BinaryMessenger,
    private val lifecycle: Lifecycle,
) : PlatformView, DefaultLifecycleObserver, MethodChannel.MethodCallHandler, View.OnLayoutChangeListener, CameraListener,
    MapObjectTapListener {

    /**
     * Inflated from R.layout.map_view when hosted by a FlutterActivity, otherwise built directly;
     * getView hands this same instance to Flutter.
     */
    private val mapView: MapView
    private val methodChannel: MethodChannel

    /**
     * Last batch from addPOIMapObjects, with updates from updatePOIMapObjects written back into
     * it; refreshPoiPlacemarks redraws from it when zoom crosses 15. Null until the first batch.
     */
    private var poiObjects: MutableList<SelectableMarker>? = null
    /**
     * Holds placemarks from addMapObjects; created once in init and never replaced, so unlike the
     * other collections it is never null.
     */
    private val placemarksCollection: MapObjectCollection
    /**
     * Created by setPOIViews; applyPoi dereferences it with !!, so adding POIs before setPOIViews
     * throws.
     */
    private var poiCollection: MapObjectCollection? = null
    /**
     * Rebuilt whole by each setFastGeoPoints call; updateFastGeoPoints only edits what the latest
     * rebuild created.
     */
    private var fastGeoPointsCollection: MapObjectCollection? = null
    /**
     * Created lazily on the first updateUserLocation call.
     */
    private var userLocationCollection: MapObjectCollection? = null
    /**
     * Fast geo icons per PlaceStatus, set by setFastGeoViews; while one is null, placemarks of
     * that status get no icon set here.
     */
    private var defaultIcon: ImageProvider? = null
    private var visitedIcon: ImageProvider? = null
    private var favoriteIcon: ImageProvider? = null
    private var userLocationIcon: ImageProvider? = null

    /**
     * A waitForInit result parked while the view has zero size and completed on the next layout
     * change. Only one is kept; a later call replaces it.
     */
    private var pendingWaitResult: MethodChannel.Result? = null
    /**
     * Previous camera position, compared with each new one to detect a crossing of zoom 15.
     */
    private var lastCameraPosition: CameraPosition

    /**
     * For each PlaceType, the big off, big on and small POI icons from setPOIViews.
     */
    private var poiViews: Map<PlaceType, MarkerIcons>? = null

    /**
     * Set by dispose; the lifecycle callbacks and any further dispose return early once it is
     * true.
     */
    private var disposed: Boolean = false

    init {
        mapView = if (context is FlutterActivity) {
            context.layoutInflater.inflate(R.layout.map_view, null) as MapView
        } else {
            MapView(context)
        }
        // The name carries the view id, giving each map view its own channel.
        methodChannel = MethodChannel(binaryMessenger, "mts_travel_map_$id")
        methodChannel.setMethodCallHandler(this)
        mapView.addOnLayoutChangeListener(this)

        mapView.onStart()
        // Tilt and rotate gestures are off; moveCamera also writes tilt and azimuth as 0.
        mapView.map.isTiltGesturesEnabled = false
        mapView.map.isRotateGesturesEnabled = false
        mapView.map.isNightModeEnabled = false
        placemarksCollection = mapView.map.mapObjects.addCollection()
        // Seeded before the listener is added so the first callback has a position to compare
        // with.
        lastCameraPosition = mapView.map.cameraPosition
        mapView.map.addCameraListener(this)

        // From here the host's start, stop and destroy events reach the callbacks below.
        lifecycle.addObserver(this)
    }

    override fun getView(): View = mapView

    /**
     * The disposed flag makes repeated calls no-ops; icon caches and collection references are
     * dropped along with the placemarks.
     */
    override fun dispose() {
        if (disposed) return
        disposed = true
        lifecycle.removeObserver(this)

        // After this, calls from Dart on this channel are no longer routed to onMethodCall.
        methodChannel.setMethodCallHandler(null)

        poiCollection?.clear()
        poiCollection = null
        fastGeoPointsCollection?.clear()
        fastGeoPointsCollection = null
        userLocationCollection?.clear()
        userLocationCollection = null
        placemarksCollection.clear()
        // Clears the root collection as well, which also holds the child collections created with
        // addCollection.
        mapView.map.mapObjects.clear()
        defaultIcon = null
        favoriteIcon = null
        visitedIcon = null
        poiViews = null
    }

    /**
     * Reports every camera change to Dart, finished or not, as a map of the position, the four
     * visible corners, the CameraUpdateReason ordinal and the finished flag.
     */
    override fun onCameraPositionChanged(
        map: com.yandex.mapkit.map.Map,
        cameraPosition: CameraPosition,
        reason: CameraUpdateReason,
        isFinished: Boolean
    ) {
        methodChannel.invokeMethod(
            "onCameraPositionChanged", hashMapOf(
                "cameraPosition" to cameraPosition.toMap(),
                "visibleRegion" to mapView.map.visibleRegion.toMap(),
                "reason" to reason.ordinal,
                "finished" to isFinished
            )
        )

        // POI icons depend on the zoom level, so redraw them when zoom 15 is crossed
        if (lastCameraPosition.zoom >= 15 && cameraPosition.zoom < 15 || lastCameraPosition.zoom < 15 && cameraPosition.zoom >= 15) {
            // For example, 14.8 to 15.1 triggers a refresh while 15.1 to 16 does not; applyPoi
            // still draws small icons at exactly 15.
            refreshPoiPlacemarks()
        }

        lastCameraPosition = cameraPosition
    }

    /**
     * Forwards the host start to both the view and the MapKit singleton; skipped after dispose.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (disposed) return
        mapView.onStart()
        MapKitFactory.getInstance().onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (disposed) return
        mapView.onStop()
        MapKitFactory.getInstance().onStop()
    }

    /**
     * Only unregisters the observer; a disposed view has already done so in dispose.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (disposed) return
        lifecycle.removeObserver(this)
    }

    /**
     * Any layout change answers a parked waitForInit once and clears it; with nothing parked it
     * does nothing.
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        pendingWaitResult?.let {
            it.success(null)
            pendingWaitResult = null
        }
    }

    /**
     * Unknown method names get notImplemented. Each handler answers its own Result, and
     * waitForInit may defer it.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "moveCamera" -> moveCamera(call, result)
            "addMapObjects" -> addMapObjects(call, result)
            "setPOIViews" -> setPoiViews(call, result)
            "removeMapObjects" -> removeMapObjects(call, result)
            "waitForInit" -> {
                // Zero width or height means the view has not been laid out yet, so the answer
                // waits for onLayoutChange.
                if (mapView.width == 0 || mapView.height == 0) {
                    pendingWaitResult = result
                } else {
                    result.success(null)
                }
            }
            "getVisibleRegion" -> getVisibleRegion2(result)
            "moveCameraToFit" -> moveCameraToFit(call, result)
            "updateUserLocation" -> updateUserLocation(call, result)
            "setLogoPadding" -> setLogoPadding(call, result)
            "updateFastGeoPoints" -> updateFastGeoPoints(call, result)
            "addPOIMapObjects" -> addPOIMapObjects(call, result)
            "updatePOIMapObjects" -> updatePoiMapObjects(call, result)
            "createSnapshot" -> createSnapshot(call, result)
            "removePOIMapObjects" -> removePOIMapObjects(call, result)
            "updateMapObjects" -> updateMapObjects(call, result)
            "setFastGeoViews" -> setFastGeoViews(call, result)
            "setFastGeoPoints" -> setFastGeoPoints(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Needs a point with latitude and longitude plus a zoom; a point map missing either key throws
     * at the !!. Zoom is clamped at 0, so -1 becomes 0, and tilt and azimuth are reset to 0. The
     * move animates smoothly over 0.25 s, while the Result is answered at once rather than when
     * the animation ends.
     */
    private fun moveCamera(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, Any?>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected Map<String, Any?> in moveCameraToFit")
            return
        }
        val pointArgs = call.argument<Map<String, Double>>("point")
        val zoom = call.argument<Double>("zoom")
        if (pointArgs == null || zoom == null) {
            result.error("MAP", "Wrong args", "Expected point and zoom args")
            return
        }
        val point = Point(pointArgs["latitude"]!!, pointArgs["longitude"]!!)
        val position = CameraPosition(point, zoom.toFloat().coerceAtLeast(0f), 0f, 0f)
        mapView.mapWindow.map.move(position, Animation(Animation.Type.SMOOTH, 0.25f), null)
        result.success(null)
    }

    /**
     * Answers with the four visible corners as latitude/longitude maps.
     */
    private fun getVisibleRegion2(result: MethodChannel.Result) {
        val value = mapView.map.visibleRegion
        result.success(value.toMap())
    }

    private fun moveCameraToFit(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, Any?>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected Map<String, Any?> in moveCameraToFit")
            return
        }
        // Expects southWest and northEast maps holding Double latitude and longitude; any other
        // shape fails these casts and throws.
        val southWest = args["southWest"] as Map<String, Any?>
        val northEast = args["northEast"] as Map<String, Any?>
        val box = BoundingBox(
            Point(southWest["latitude"] as Double, southWest["longitude"] as Double),
            Point(northEast["latitude"] as Double, northEast["longitude"] as Double),
        )
        // Asks MapKit for the camera that fits the box in the current window, with the remaining
        // arguments left null.
        val position = mapView.mapWindow.map.cameraPosition(Geometry.fromBoundingBox(box), null, null, null)
        // A NaN target means no usable fit was computed; the call then succeeds without moving the
        // camera.
        if (position.target.latitude.isNaN() || position.target.longitude.isNaN()) {
            result.success(null)
            return
        }
        // Zooms out 0.8 from the exact fit, leaving room around the box: zoom 12.0 becomes 11.2,
        // and 0.5 clamps to 0.
        val fitPosition = CameraPosition(
            position.target, (position.zoom - 0.8f).coerceAtLeast(0f), position.azimuth, position.tilt
        )
        mapView.mapWindow.map.move(fitPosition, Animation(Animation.Type.SMOOTH, 0.25f), null)
        result.success(null)
    }

    /**
     * Keeps a single placemark per id in its own collection: the first call adds it and later
     * calls only move it. A z-index of 500 puts it above fast geo points (50) and plain markers
     * (100) but below POIs (1000). The icon is applied only once setFastGeoViews has supplied
     * user_location.
     */
    private fun updateUserLocation(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, Any?>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected <Map<String, Any?>> in createFastGeoPoint")
            return
        }
        val item = SimpleMarker.fromMap(args)
        val collector = PlacemarkCollector(listOf(item.id))
        if (userLocationCollection == null) {
            userLocationCollection = mapView.map.mapObjects.addCollection()
        }
        userLocationCollection?.traverse(collector)
        // The first match, if any, is reused.
        var placemark = collector.matches.getOrNull(0) as PlacemarkMapObject?
        if (placemark == null) {
            placemark = userLocationCollection?.addPlacemark(item.point)
            placemark?.userData = item.id
        } else {
            placemark.geometry = item.point
        }
        placemark?.userData = item.id
        placemark?.zIndex = 500f
        userLocationIcon?.let { placemark?.setIcon(it) }
        result.success(null)
    }

    /**
     * Every entry creates a new placemark and ids already on the map are not checked, so re-adding
     * an id gives a second placemark with that id.
     */
    private fun addMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in addMapObjects")
            return
        }
        args
            .map { MapMarker.fromMap(it) }
            .forEach { applyMapObject(mapObject = it) }
        result.success(null)
    }

    /**
     * Only placemarks already in placemarksCollection whose userData matches an incoming id are
     * changed; incoming ids without a placemark are ignored, not added.
     */
    private fun updateMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in updateMapObjects")
            return
        }
        val items = args.map { MapMarker.fromMap(it) }
        val ids = items.map { it.id }
        val collector = PlacemarkCollector(ids)
        placemarksCollection.traverse(collector)
        collector.matches
            .filterIsInstance<PlacemarkMapObject>()
            .forEach {
                val id = (it.userData as? String)
                // If two incoming items share an id, the first one wins.
                applyMapObject(items.firstOrNull { item -> item.id == id }, it)
            }
        result.success(null)
    }

    /**
     * Replaces the poiObjects cache with this batch and adds a new POI placemark per item;
     * placemarks from earlier batches stay on the map but drop out of zoom refreshes.
     */
    private fun addPOIMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in addPOIMapObjects")
            return
        }
        val newPoiObjects = args.map { SelectableMarker.fromMap(it) }
        poiObjects = newPoiObjects.toMutableList()
        newPoiObjects
            .forEach { applyPoi(it) }
        result.success(null)
    }

    /**
     * Besides redrawing matched placemarks, writes each item back into poiObjects so a later zoom
     * refresh uses the new selected state.
     */
    private fun updatePoiMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in updatePOIMapObjects")
            return
        }
        val items = args.map { SelectableMarker.fromMap(it) }
        val ids = items.map { it.id }
        val collector = PlacemarkCollector(ids)
        poiCollection?.traverse(collector)
        collector.matches
            .filterIsInstance<PlacemarkMapObject>()
            .forEach {
                val id = (it.userData as? String)
                items.firstOrNull { item -> item.id == id }?.let { mapPoint ->
                    val index = poiObjects?.indexOfFirst { item -> item.id == id }
                    // An id missing from the cache (index -1) is still redrawn but not stored.
                    if (index != null && index >= 0) poiObjects?.set(index, mapPoint)
                    applyPoi(mapPoint, it)
                }
            }
        result.success(null)
    }

    /**
     * Draws the current view into a bitmap and writes it as JPEG at quality 80 to the given path,
     * overwriting any file there, then answers with the path. Any throwable, such as from a view
     * not yet laid out or an unwritable path, becomes a MAP error carrying the exception's
     * message.
     */
    private fun createSnapshot(call: MethodCall, result: MethodChannel.Result) {
        val path = call.argument<String>("path")
        if (path == null) {
            result.error("MAP", "Wrong args", "Expected path in createSnapshot")
            return
        }
        try {
            val imageBitmap = mapView.drawToBitmap()
            val file = File(path)
            FileOutputStream(file).use { out ->
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            result.success(path)
        } catch (error: Throwable) {
            val message = error.localizedMessage ?: error.message ?: error.toString()
            result.error("MAP", "Failed to save snapshot", message)
        }
    }

    /**
     * Removes each POI and its tooltip placemark, whose userData is tooltip_ followed by the POI
     * id; ids not on the map are skipped, and poiObjects is left as it is.
     */
    private fun removePOIMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<String>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<String> in removePOIMapObjects")
            return
        }
        val collector = PlacemarkCollector(args + args.map { "tooltip_$it" })
        poiCollection?.traverse(collector)
        collector.matches
            .forEach { poiCollection?.remove(it) }
        result.success(null)
    }

    /**
     * Removes matching placemarks from placemarksCollection only; the POI, fast geo and user
     * location collections are untouched.
     */
    private fun removeMapObjects(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<String>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<String> in removeMapObjects")
            return
        }
        val collector = PlacemarkCollector(args)
        placemarksCollection.traverse(collector)
        collector.matches
            .forEach { placemarksCollection.remove(it) }
        result.success(null)
    }

    /**
     * Each of the four keys is optional, and a missing key keeps the previous icon. Bytes that do
     * not decode make toBitmap throw. New icons affect only placemarks created or updated
     * afterwards.
     */
    private fun setFastGeoViews(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, ByteArray>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected Map<String, ByteArray> in setFastGeoView")
            return
        }
        args["default"]?.let { defaultIcon = ImageProvider.fromBitmap(it.toBitmap()) }
        args["favorite"]?.let { favoriteIcon = ImageProvider.fromBitmap(it.toBitmap()) }
        args["visited"]?.let { visitedIcon = ImageProvider.fromBitmap(it.toBitmap()) }
        args["user_location"]?.let { userLocationIcon = ImageProvider.fromBitmap(it.toBitmap()) }
        result.success(null)
    }

    /**
     * Drops the whole previous fast geo collection and builds a fresh one, so the call sets the
     * full list rather than adding to it. Each placemark is tappable, gets z-index 50 (the lowest
     * used here) and the icon for its PlaceStatus.
     */
    private fun setFastGeoPoints(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in setFastGeoView")
            return
        }
        val fastGeoPoints = args.map { TypedPoint.fromMap(it) }
        fastGeoPointsCollection?.let { mapView.map.mapObjects.remove(it) }
        fastGeoPointsCollection = mapView.map.mapObjects.addCollection()
        fastGeoPoints
            .forEach {
                val placemark = fastGeoPointsCollection?.addPlacemark(it.point)
                placemark?.userData = it.id
                placemark?.addTapListener(this)
                placemark?.zIndex = 50f
                val icon = when (it.type) {
                    PlaceStatus.REGULAR -> defaultIcon
                    PlaceStatus.VISITED -> visitedIcon
                    PlaceStatus.FAVORITE -> favoriteIcon
                }
                icon?.let { placemark?.setIcon(it) }
            }
        result.success(null)
    }

    /**
     * A missing horizontal or vertical value defaults to 0.
     */
    private fun setLogoPadding(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, Int>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected Map<String, Integer> in setLogoPadding")
            return
        }
        mapView.map.logo.setPadding(Padding(args["horizontal"] ?: 0, args["vertical"] ?: 0))
        result.success(null)
    }

    /**
     * Each value must list at least three images in the order big off, big on, small; fewer
     * throws. Keys go through PlaceType.fromValue. Each call creates a new POI collection, and
     * applyPoi adds to the latest one.
     */
    private fun setPoiViews(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as Map<String, List<ByteArray>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected Map<String, ByteArray> in setPOIViews")
            return
        }
        val preparedMap = args.entries.map {
            val bigOff = it.value[0].toBitmap()
            val bigOn = it.value[1].toBitmap()
            val small = it.value[2].toBitmap()
            PlaceType.fromValue(it.key) to MarkerIcons(
                ImageProvider.fromBitmap(bigOff),
                ImageProvider.fromBitmap(bigOn),
                ImageProvider.fromBitmap(small)
            )
        }.toMap()
        poiViews = preparedMap
        poiCollection = mapView.map.mapObjects.addCollection()

        result.success(null)
    }

    /**
     * Adds a new placemark when none is given, or moves the given one. userData and the tap
     * listener are set only on creation, so the tappable flag in an update is not applied.
     * isInFront raises the z-index from 100 to 1002, above POIs and tooltips. Null or undecodable
     * imageBytes leave the current icon.
     */
    private fun applyMapObject(mapObject: MapMarker?, existingPlacemark: PlacemarkMapObject? = null) {
        if (mapObject == null) return
        val placemark: PlacemarkMapObject
        if (existingPlacemark == null) {
            placemark = placemarksCollection.addPlacemark(mapObject.point)
            placemark.userData = mapObject.id
            if (mapObject.isTappable) placemark.addTapListener(this)
        } else {
            placemark = existingPlacemark
            placemark.geometry = mapObject.point
        }
        placemark.zIndex = if (mapObject.isInFront) 1002f else 100f

        mapObject.imageBytes
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?.let { ImageProvider.fromBitmap(it) }
            ?.let { placemark.setIcon(it) }
    }

    /**
     * Used by updateFastGeoPoints for existing placemarks; the creation path needs
     * fastGeoPointsCollection, which exists only after setFastGeoPoints. The icon choice and
     * z-index 50 match setFastGeoPoints.
     */
    private fun applyFastGeoPoint(mapObject: TypedPoint?, existingPlacemark: PlacemarkMapObject? = null) {
        if (mapObject == null) return
        val placemark: PlacemarkMapObject
        if (existingPlacemark == null) {
            placemark = fastGeoPointsCollection!!.addPlacemark(mapObject.point)
            placemark.addTapListener(this)
        } else {
            placemark = existingPlacemark
            placemark.geometry = mapObject.point
        }
        placemark.userData = mapObject.id
        placemark.zIndex = 50f
        val icon = when (mapObject.type) {
            PlaceStatus.REGULAR -> defaultIcon
            PlaceStatus.VISITED -> visitedIcon
            PlaceStatus.FAVORITE -> favoriteIcon
        }
        icon?.let { placemark.setIcon(it) }
    }

    /**
     * Tooltips are placed only on the update path: any old tooltip_ placemark for the id is
     * removed and a new one is added at the point with z-index 1001, one above the POI. The icon
     * follows the current zoom: at 15 or below, the small image regardless of selection; above 15,
     * bigOn when selected and bigOff otherwise. A type without views keeps its current icon.
     */
    private fun applyPoi(mapObject: SelectableMarker?, existingPlacemark: PlacemarkMapObject? = null) {
        if (mapObject == null) return
        val placemark: PlacemarkMapObject
        if (existingPlacemark == null) {
            placemark = poiCollection!!.addPlacemark(mapObject.point)
            placemark.userData = mapObject.id
            placemark.addTapListener(this)
        } else {
            placemark = existingPlacemark
            placemark.geometry = mapObject.point

            mapObject.tooltipBytes?.let {
                val tooltipCollector = PlacemarkCollector(listOf("tooltip_${mapObject.id}"))
                poiCollection!!.traverse(tooltipCollector)
                tooltipCollector.matches.forEach { old -> poiCollection!!.remove(old) }
                val tmp = poiCollection!!.addPlacemark(mapObject.point)
                tmp.userData = "tooltip_${mapObject.id}"
                tmp.setIcon(ImageProvider.fromBitmap(BitmapFactory.decodeByteArray(it, 0, it.size)))
                tmp.zIndex = 1001f
            }
        }
        placemark.zIndex = 1000f
        val zoom = mapView.mapWindow.map.cameraPosition.zoom
        when {
            zoom <= 15f -> poiViews?.get(mapObject.type)?.small?.let { placemark.setIcon(it) }
            mapObject.selected -> poiViews?.get(mapObject.type)?.bigOn?.let { placemark.setIcon(it) }
            else -> poiViews?.get(mapObject.type)?.bigOff?.let { placemark.setIcon(it) }
        }
    }

    /**
     * Like updateMapObjects, this changes only existing fast geo placemarks with matching ids;
     * unknown ids are ignored, and nothing happens before the first setFastGeoPoints.
     */
    private fun updateFastGeoPoints(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as List<Map<String, Any?>>?
        if (args == null) {
            result.error("MAP", "Wrong args", "Expected List<Map<String, Any?>> in setFastGeoView")
            return
        }
        val items = args.map { TypedPoint.fromMap(it) }
        val ids = items.map { it.id }
        val collector = PlacemarkCollector(ids)
        fastGeoPointsCollection?.traverse(collector)
        collector.matches
            .filterIsInstance<PlacemarkMapObject>()
            .forEach {
                val id = (it.userData as? String)
                applyFastGeoPoint(items.firstOrNull { item -> item.id == id }, it)
            }
        result.success(null)
    }

    /**
     * Moves the focus point without a visible jump. It takes the world point now under the new
     * focus screen point (or under the window centre for null), sets the focus, then moves the
     * camera target to that world point, keeping zoom, azimuth and tilt. If screenToWorld returns
     * null, the focus still changes but the camera does not move.
     */
    private fun setCameraFocus(focusPoint: ScreenPoint?) {
        val point = if (focusPoint == null) ScreenPoint(mapView.mapWindow.width() / 2f, mapView.mapWindow.height() / 2f) else focusPoint
        val mapCenter = mapView.mapWindow.screenToWorld(point)
        val position = mapView.mapWindow.map.cameraPosition
        mapView.mapWindow.focusPoint = focusPoint
        mapCenter?.let {
            val newPosition = CameraPosition(it, position.zoom, position.azimuth, position.tilt)
            mapView.mapWindow.map.move(newPosition)
        }
    }

    /**
     * Redraws every cached POI still on the map so its icon matches the current zoom; does nothing
     * if no batch was added or setPOIViews was never called.
     */
    private fun refreshPoiPlacemarks() {
        val ids = poiObjects?.map { it.id } ?: listOf()
        val collector = PlacemarkCollector(ids)
        poiCollection?.traverse(collector)
        collector.matches
            .filterIsInstance<PlacemarkMapObject>()
            .forEach {
                val id = (it.userData as? String)
                applyPoi(poiObjects?.firstOrNull { item -> item.id == id }, it)
            }
    }

    /**
     * Sends the tapped id to Dart; objects without a String userData are ignored. Returning true
     * consumes the tap.
     */
    override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
        val id = (mapObject.userData as? String)
        if (id != null) {
            methodChannel.invokeMethod("onMapObjectTap", id)

            if (mapObject is PlacemarkMapObject) {
                // Center the tapped placemark in the interactive part of the screen below the top area
                val height = mapView.mapWindow.height().toDouble()
                // The focus sits a quarter of the way down the area below the top band: a height
                // of 1000 with a fraction of 0.2 gives 200 + 800 / 4 = 400 px from the top.
                val focusHeight = height * unInteractiveTopScreenHeightPercent + (height - height * unInteractiveTopScreenHeightPercent) / 4
                setCameraFocus(ScreenPoint((mapView.mapWindow.width().toFloat()) / 2f, focusHeight.toFloat()))
                val position = mapView.mapWindow.map.cameraPosition
                // Animates the placemark to that focus point, then restores the centre focus
                // without moving the visible map.
                mapView.mapWindow.map.move(
                    CameraPosition(mapObject.geometry, position.zoom, position.azimuth, position.tilt),
                    Animation(Animation.Type.SMOOTH, 0.25f)
                ) { setCameraFocus(null) }
            }
        }
        return true
    }

    /**
     * Serialises the camera position for the map sent in onCameraPositionChanged.
     */
    private fun CameraPosition.toMap(): HashMap<String, Any> {
        return hashMapOf(
            "target" to target.toMap(),
            "zoom" to zoom,
            "tilt" to tilt,
            "azimuth" to azimuth
        )
    }

    private fun Point.toMap(): HashMap<String, Any> {
        return hashMapOf(
            "latitude" to latitude,
            "longitude" to longitude,
        )
    }

    /**
     * Each corner is serialised as a latitude/longitude map.
     */
    private fun VisibleRegion.toMap(): HashMap<String, Any> {
        return hashMapOf(
            "bottomLeft" to bottomLeft.toMap(),
            "bottomRight" to bottomRight.toMap(),
            "topLeft" to topLeft.toMap(),
            "topRight" to topRight.toMap()
        )
    }

    companion object {
        /**
         * Decodes any format BitmapFactory supports; undecodable bytes yield null, which the
         * non-null return type turns into a NullPointerException.
         */
        fun ByteArray.toBitmap() : Bitmap {
            return BitmapFactory.decodeByteArray(this, 0, this.size)
        }
    }

}
