// Stand-in for the Flutter engine: holds the plug-ins, hands them their engine and activity
// bindings, and the platform view registry. Nothing is rendered.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.platform.PlatformViewRegistry

/**
 * Runs no Dart, unlike Flutter's engine, which loads its native library when constructed.
 */
class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val platformViewsController = PlatformViewsController()
    val plugins = Plugins(this, context.applicationContext)

    class PlatformViewsController {
        val registry = PlatformViewRegistry()
    }

    class Plugins(private val engine: FlutterEngine, private val context: Context) {
        private val plugins = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()
        private var activityBinding: ActivityPluginBinding? = null

        fun add(plugin: FlutterPlugin) {
            if (plugins.containsKey(plugin.javaClass)) return
            plugins[plugin.javaClass] = plugin
            plugin.onAttachedToEngine(binding())
            val activity = activityBinding
            if (plugin is ActivityAware && activity != null) plugin.onAttachedToActivity(activity)
        }

        fun has(type: Class<out FlutterPlugin>) = plugins.containsKey(type)

        fun get(type: Class<out FlutterPlugin>): FlutterPlugin? = plugins[type]

        fun attachToActivity(activity: Activity): ActivityPluginBinding =
            ActivityPluginBinding(activity).also { binding ->
                activityBinding = binding
                plugins.values.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(binding) }
            }

        fun detachFromActivity() {
            plugins.values.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }
            activityBinding = null
        }

        fun removeAll() {
            detachFromActivity()
            plugins.values.forEach { it.onDetachedFromEngine(binding()) }
            plugins.clear()
        }

        private fun binding() = FlutterPlugin.FlutterPluginBinding(
            context, engine, engine.dartExecutor.binaryMessenger, engine.platformViewsController.registry
        )
    }
}
