package ru.telvolin.travel.map

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Creates the map platform views that Flutter asks for by [VIEW_TYPE]; each one gets the channel `mts_travel_map_<id>`.
 */
class AppMapViewFactory(
    private val binaryMessenger: BinaryMessenger,
    private val lifecycle: Lifecycle,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val topPercent = ((args as? Map<*, *>)?.get(ARG_UN_INTERACTIVE_TOP) as? Number)?.toDouble() ?: 0.0
        return AppMapView(context, viewId, topPercent, binaryMessenger, lifecycle).also { it.getView().addOnLayoutChangeListener(it) }
    }

    companion object {
        const val VIEW_TYPE = "mts_travel_map"
        private const val ARG_UN_INTERACTIVE_TOP = "unInteractiveTopScreenHeightPercent"
    }
}
