package ru.telvolin.travel.map

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.map.PlacemarkCollector
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telvolin.travel.MainActivity

@RunWith(RobolectricTestRunner::class)
class AppMapViewTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and map view.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine
    private val view: View
    private val mapView get() = view as MapView

    init {
        // The view id 7 passed to create is what makes the channel name "mts_travel_map_7" used
        // below.
        engine.platformViewsController.registry.registerViewFactory(
            AppMapViewFactory.VIEW_TYPE, AppMapViewFactory(engine.dartExecutor.binaryMessenger, activity.lifecycle)
        )
        view = engine.platformViewsController.registry.factories.getValue(AppMapViewFactory.VIEW_TYPE)
            .create(activity, 7, mapOf("unInteractiveTopScreenHeightPercent" to 0.2)).getView()!!
    }

    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var done = false
        override fun success(result: Any?) { value = result; done = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode $errorMessage"; done = true }
        override fun notImplemented() { error = "not implemented"; done = true }
    }

    private fun dart(method: String, args: Any? = null) = Reply().also { engine.dartExecutor.invoke("mts_travel_map_7", method, args, it) }

    /**
     * An exact 1000×2000 size. Init completion, fitting and snapshots are checked only after this.
     */
    private fun layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 2000)
    }

    private fun point(lat: Double, lon: Double) = mapOf("latitude" to lat, "longitude" to lon)

    /**
     * A blank size×size PNG. Icons are told apart later by their width.
     */
    private fun png(size: Int) = ByteArrayOutputStream().also { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    private fun touch(action: Int, x: Float, y: Float) = SystemClock.uptimeMillis().let { view.dispatchTouchEvent(MotionEvent.obtain(it, it, action, x, y, 0)) }

    /**
     * Collects the placemarks in the collection whose ids are given.
     */
    private fun placemarks(collection: MapObjectCollection, vararg ids: String) =
        PlacemarkCollector(ids.toList()).also { collection.traverse(it) }.matches.map { it as PlacemarkMapObject }

    private fun callsToDart(method: String) = engine.dartExecutor.callsToDart.filter { it.first == "mts_travel_map_7" && it.second.method == method }.map { it.second.arguments }

    @Test
    fun cameraMovesObjectsAreAddedAndATapReachesDart() {
        // The reply is checked only after layout.
        val wait = dart("waitForInit")
        layOut()
        assertTrue(wait.done)
        dart("moveCamera", mapOf("point" to point(55.75, 37.62), "zoom" to 14.0))
        val moved = callsToDart("onCameraPositionChanged").last() as Map<*, *>
        // The zoom is sent as Double 14.0 and reported back as Float 14f.
        assertEquals(14f, (moved["cameraPosition"] as Map<*, *>)["zoom"])
        dart("addMapObjects", listOf(mapOf("id" to "hotel", "point" to point(55.75, 37.62), "isInFront" to true, "isTappable" to true, "imageBytes" to png(40))))

        // Taps the view's centre (500, 1000), where the camera and the placemark point.
        touch(MotionEvent.ACTION_DOWN, 500f, 1000f)
        touch(MotionEvent.ACTION_UP, 500f, 1000f)

        // The tap reports the tapped object's id.
        assertEquals(listOf("hotel"), callsToDart("onMapObjectTap"))
        dart("removeMapObjects", listOf("hotel"))
        assertEquals(emptyList<Any>(), placemarks(mapView.map.mapObjects, "hotel"))
    }

    @Test
    fun fitShowsTheWholeBoxOnlyOnceTheViewHasASize() {
        val box = mapOf("southWest" to point(55.5, 37.3), "northEast" to point(56.0, 37.9))
        // Before layout, fitting answers success with null and moves nothing, so no camera event
        // is sent.
        assertNull(dart("moveCameraToFit", box).value)
        assertTrue(callsToDart("onCameraPositionChanged").isEmpty())
        layOut()
        dart("moveCameraToFit", box)
        val region = dart("getVisibleRegion").value as Map<*, *>
        val topLeft = region["topLeft"] as Map<*, *>
        val bottomRight = region["bottomRight"] as Map<*, *>
        // The visible region contains the whole box: its top-left corner lies north and west of
        // the box's north-east and south-west corners.
        assertTrue(topLeft["latitude"] as Double > 56.0 && topLeft["longitude"] as Double <= 37.3)
        assertTrue(bottomRight["latitude"] as Double <= 55.5 && bottomRight["longitude"] as Double > 37.9)
    }

    @Test
    fun poiIconsFollowZoomAndSelection() {
        layOut()
        // Three icons of widths 30, 31 and 10. At zoom 12 the unselected icon is the one of width
        // 10, at zoom 16 it is the one of width 30, and selected uses the one of width 31.
        dart("setPOIViews", mapOf("subway" to listOf(png(30), png(31), png(10))))
        dart("moveCamera", mapOf("point" to point(55.75, 37.62), "zoom" to 12.0))
        dart("addPOIMapObjects", listOf(mapOf("id" to "m1", "point" to point(55.75, 37.62), "selected" to false, "type" to "subway")))
        // The same placemark object is checked after each call, so updates change it in place.
        val poi = placemarks(mapView.map.mapObjects, "m1").single()
        assertEquals(10, poi.icon!!.image.width)
        dart("moveCamera", mapOf("point" to point(55.75, 37.62), "zoom" to 16.0))
        assertEquals(30, poi.icon!!.image.width)
        dart("updatePOIMapObjects", listOf(mapOf("id" to "m1", "point" to point(55.76, 37.62), "selected" to true, "type" to "subway")))
        assertEquals(31, poi.icon!!.image.width)
        assertEquals(55.76, poi.geometry.latitude, 0.0)
        dart("removePOIMapObjects", listOf("m1"))
        assertTrue(placemarks(mapView.map.mapObjects, "m1").isEmpty())
    }

    @Test
    fun fastGeoPointsAreReplacedAndTheUserLocationIsKeptOnce() {
        // Icons of widths 12 to 15 tell the types apart. Type 2 shows the one of width 14 and the
        // user location the one of width 15.
        dart("setFastGeoViews", mapOf("default" to png(12), "visited" to png(13), "favorite" to png(14), "user_location" to png(15)))
        dart("setFastGeoPoints", listOf(mapOf("id" to "a", "point" to point(1.0, 2.0), "type" to 0), mapOf("id" to "b", "point" to point(3.0, 4.0), "type" to 1)))
        // A second set replaces the whole set, so "a" is removed.
        dart("setFastGeoPoints", listOf(mapOf("id" to "b", "point" to point(3.0, 4.0), "type" to 1)))
        dart("updateFastGeoPoints", listOf(mapOf("id" to "b", "point" to point(5.0, 6.0), "type" to 2)))
        val points = placemarks(mapView.map.mapObjects, "a", "b")
        assertEquals(listOf("b"), points.map { it.userData })
        assertEquals(14, points.single().icon!!.image.width)
        // Two calls with the same id leave one placemark, at the last point (latitude 1.0).
        repeat(2) { dart("updateUserLocation", mapOf("id" to "me", "point" to point(it.toDouble(), 0.0))) }
        val me = placemarks(mapView.map.mapObjects, "me").single()
        assertEquals(1.0, me.geometry.latitude, 0.0)
        assertEquals(15, me.icon!!.image.width)
    }

    @Test
    fun logoPaddingSnapshotAndWrongArguments() {
        dart("setLogoPadding", mapOf("horizontal" to 8, "vertical" to 16))
        assertEquals(16, mapView.map.logo.padding.verticalPadding)
        layOut()
        val file = File.createTempFile("map", ".jpg")
        // The snapshot answers with the given path and writes a non-empty file, after layout.
        assertEquals(file.path, dart("createSnapshot", mapOf("path" to file.path)).value)
        assertTrue(file.length() > 0)
        // A moveCamera without "point" and an addMapObjects without arguments answer code "MAP"
        // with "Wrong args". Unknown methods answer not implemented.
        assertEquals("MAP Wrong args", dart("moveCamera", mapOf("zoom" to 3.0)).error)
        assertEquals("MAP Wrong args", dart("addMapObjects").error)
        assertEquals("not implemented", dart("rotate").error)
    }
}
